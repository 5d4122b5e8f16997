package backend;

/**
 * A gift of the catalogue, as the app's SystemGiftModel reads it: type 0 common, 1 limited (number
 * made, sold_number sold), 2 special (tishi: what it shows).
 */
public class SystemGift {
    public int id;
    public String name;
    public String address;
    public int coin;
    public int type;
    public int number;
    public int sold_number;
    public String tishi;

    SystemGift(int id, String name, String address, int coin, int type, int number, String tishi) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.coin = coin;
        this.type = type;
        this.number = number;
        this.tishi = tishi;
    }
}
