package backend;

/**
 * A sector of the sign-in wheel, as the app's EnvelopeParamModel reads it: a red envelope of value
 * yuan, or no prize (dengfen 3).
 */
public class Prize {
    public int id;
    public String content;
    public int value;
    public int dengfen;
    public int conetntjine;
    public int createtime;

    Prize(int id, String content, int value, int dengfen, int conetntjine) {
        this.id = id;
        this.content = content;
        this.value = value;
        this.dengfen = dengfen;
        this.conetntjine = conetntjine;
    }
}
