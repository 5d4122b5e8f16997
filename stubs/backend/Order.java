package backend;

/**
 * An order of a coin package or a VIP plan. No payment service answers here, so nothing marks it
 * paid.
 */
public class Order {
    public String out_trade_no;
    public String mobile;
    /** 0 or 4: coins; 1: men's VIP; 2: women's VIP */
    public int paytype;
    /** alipay or wechat */
    public String way;
    /** The coins, or the months of a VIP plan. */
    public int coin;
    /** yuan */
    public int price;
    public boolean paid;
    public int createtime;
}
