package com.evtazo.evtazo.actitity.wode;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.model.UserModels;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SignatureAndLikesTest {
    private Backend backend;
    private User me;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000021", "女");
        me.nickname = "小雨";
        me.signature = "晚安";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Activity_WoDeSignature editor(int type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_WoDeSignature.class)
                .putExtra("type", type).putExtra(key, value);
        return Robolectric.buildActivity(Activity_WoDeSignature.class, intent).setup().get();
    }

    @Test
    public void nicknameIsStored() {
        Activity_WoDeSignature screen = editor(1, "nickname", "小雨");
        assertEquals("昵称", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.constraintLayout30).getVisibility());
        ((EditText) screen.findViewById(R.id.editText3)).setText("雨夜");
        screen.findViewById(R.id.title_right).performClick();

        TestSupport.until(screen::isFinishing);
        assertEquals("雨夜", me.nickname);
        assertEquals("晚安", me.signature);
        assertEquals(TestSupport.string(R.string.yy_nickname_success), TestSupport.toast());
    }

    @Test
    public void emptySignatureOrNicknameIsRefused() throws Exception {
        Activity_WoDeSignature signature = editor(0, "signature", "晚安");
        ((EditText) signature.findViewById(R.id.editText2)).setText("");
        signature.findViewById(R.id.title_right).performClick();
        assertEquals("个性签名不能为空", TestSupport.toast());

        Activity_WoDeSignature nickname = editor(1, "nickname", "小雨");
        ((EditText) nickname.findViewById(R.id.editText3)).setText("");
        nickname.findViewById(R.id.title_right).performClick();
        assertEquals("昵称不能为空", TestSupport.toast());

        Thread.sleep(200);
        TestSupport.until(() -> true);
        assertFalse(signature.isFinishing() || nickname.isFinishing());
        assertEquals("晚安", me.signature);
        assertEquals("小雨", me.nickname);
    }

    @Test
    public void likesSelectionIsKeptWithoutDuplicates() {
        me.skills.addAll(Arrays.asList("唱歌", "哄睡"));
        UserModels mine = new Gson().fromJson(
                "{\"skillRelationModelList\":[{\"skills_name\":\"唱歌\"},{\"skills_name\":\"哄睡\"}]}", UserModels.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_WoDeLike.class)
                .putExtra("sex", 1).putExtra("userModels", mine);
        Activity_WoDeLike screen = Robolectric.buildActivity(Activity_WoDeLike.class, intent).setup().get();
        assertEquals("我的技能", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        // the rows are drawn again several times, as scrolling does
        for (int i = 0; i < 3; i++) {
            list.getAdapter().notifyDataSetChanged();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageView16).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imageView16).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.imageView16).getVisibility());

        row(list, 0).performClick(); // 哄睡 off
        row(list, 2).performClick(); // 讲故事 on
        screen.findViewById(R.id.title_right).performClick();

        TestSupport.until(screen::isFinishing);
        assertEquals(Arrays.asList("唱歌", "讲故事"), me.skills);
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
