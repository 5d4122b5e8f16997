/*
 * Binds a list of user profile beans into cards for a StackLayout, filling in the nickname, VIP
 * mark, sex-and-age badge, constellation, job, city, signature and voice-intro label. The
 * StackLayout asks for the item count, builds each card in onCreateViewHolder as a MyViewHolde
 * that looks up its child views once, and then calls onBindViewHolder for each position. The voice
 * button on every card drives the single shared MediaManager player, so all cards toggle the same
 * playback state.
 */
package com.evtazo.evtazo.ui.heart

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fashare.stack_layout.StackLayout
import com.evtazo.evtazo.R
import com.evtazo.evtazo.bean.BalloonUserBean
import com.evtazo.evtazo.manager.MediaManager
import com.evtazo.evtazo.ui.user.UserDetailActivity
import com.evtazo.evtazo.utils.TimeUtil

class HeartRecommendAdapter(var mContext: Context?, var data: MutableList<BalloonUserBean>) :
    StackLayout.Adapter<HeartRecommendAdapter.MyViewHolde>() {


    private var inflater = LayoutInflater.from(mContext)


    /**
     * Reads the live size of data, so changes to the list show up the next time the StackLayout
     * queries the adapter.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): MyViewHolde {
        val view = inflater.inflate(R.layout.item_heart_recommend, parent, false)
        return MyViewHolde(view)
    }

    override fun onBindViewHolder(holder: MyViewHolde, position: Int) {
        val bean = data.get(position)
        // The listener captures this position's bean and opens its detail screen by userToken; a
        // later bind replaces it.
        holder.img_avatar.setOnClickListener { UserDetailActivity.start(mContext, bean.userToken) }

        holder.tv_nickName.text = bean.nickname
        // Only a vipstate of 1 shows the mark; any other value hides it and frees its layout
        // space.
        holder.tv_vipMark.visibility = if (bean.vipstate == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // A sex of 0 gets the ♂ sign and the first background; every other value gets ♀. If getAge
        // returned 25 for a sex-0 user, the text would read "♂ 25".
        holder.tv_age.text =
            (if (bean.sex == 0) "♂" else "♀") + ' ' + TimeUtil.getAge(bean.dateOfBirth)
        holder.tv_age.setBackgroundResource(if (bean.sex == 0) R.drawable.bg_round_100r_6fb2f9 else R.drawable.bg_round_100r_fd94bc)
        holder.tv_astro.setText(bean.constellation)
        holder.tv_job.text = bean.professional

        holder.tv_address.text = bean.city
        holder.tv_signature.text = bean.signature
        holder.tv_soundStyle.text = bean.personalIntroductionTypeText

        // Toggles playback of the user's voice introduction
        holder.img_soundPlay.setOnClickListener {

            // The player is shared by all cards, so isPlaying may reflect another card's clip. A
            // tap while anything plays stops it and shows the off icon here; otherwise the old
            // player is released before this card's clip starts.
            if (MediaManager.getmPlayer() != null) {
                Log.i("AAA", "MediaManager.getmPlayer().isPlaying: " + MediaManager.getmPlayer().isPlaying)
                if (MediaManager.getmPlayer().isPlaying) {
                    MediaManager.release()
                    holder.img_soundPlay.setImageResource(R.drawable.icon_me_play_off)
                } else {
                    MediaManager.release()
                    // The completion listener resets this card's icon to off when the clip ends,
                    // while the on icon is set right after starting.
                    MediaManager.playSound("http://media.example/" + bean.personalIntroduction,
                            MediaPlayer.OnCompletionListener { holder.img_soundPlay.setImageResource(R.drawable.icon_me_play_off) }
                    )

                    holder.img_soundPlay.setImageResource(R.drawable.icon_me_play_on)
                }
            } else {
                // With no player yet, the same start path runs as when playback is idle.
                MediaManager.release()
                MediaManager.playSound("http://media.example/" + bean.personalIntroduction,
                        MediaPlayer.OnCompletionListener { holder.img_soundPlay.setImageResource(R.drawable.icon_me_play_off) }
                )

                holder.img_soundPlay.setImageResource(R.drawable.icon_me_play_on)
            }


        }

    }

    /**
     * Looks up each child view once in init so that binds reuse the references. Each id must exist
     * in the item layout, or assigning the null lookup to a non-null property throws during
     * construction.
     */
    class MyViewHolde(view: View) : StackLayout.ViewHolder(view) {


        lateinit var img_avatar: ImageView
        lateinit var tv_nickName: TextView
        lateinit var tv_vipMark: TextView
        lateinit var tv_age: TextView
        lateinit var tv_astro: TextView
        lateinit var tv_job: TextView
        lateinit var tv_address: TextView
        lateinit var tv_signature: TextView
        lateinit var tv_soundStyle: TextView
        lateinit var img_soundPlay: ImageView


        init {
            img_avatar = view.findViewById(R.id.img_avatar)
            tv_nickName = view.findViewById(R.id.tv_nickName)
            tv_vipMark = view.findViewById(R.id.tv_vipMark)
            tv_age = view.findViewById(R.id.tv_age)
            tv_astro = view.findViewById(R.id.tv_astro)

            tv_job = view.findViewById(R.id.tv_job)
            tv_address = view.findViewById(R.id.tv_address)
            tv_signature = view.findViewById(R.id.tv_signature)
            tv_soundStyle = view.findViewById(R.id.tv_soundStyle)
            img_soundPlay = view.findViewById(R.id.img_soundPlay)

        }
    }

}
