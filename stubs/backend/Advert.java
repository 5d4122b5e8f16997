package backend;

/**
 * An ad of the home banner, as the app's AdvertModel reads it: the image (address), its title
 * (detail), and what a tap opens: type 0 a web page (ip is its address), 1 the share page, 2 the
 * sign-in page, 3 a profile (ip is "mobile,sex").
 */
public class Advert {
    public String address;
    public String detail;
    public int type;
    public String ip;

    public Advert(String address, String detail, int type, String ip) {
        this.address = address;
        this.detail = detail;
        this.type = type;
        this.ip = ip;
    }
}
