package backend;

/**
 * A like (sex 0, shown to men) or skill (sex 1, shown to women) users pick as labels.
 */
public class Skill {
    public int id;
    public int sex;
    public String skills_name;
    public int boo;
    public int createtime;

    Skill(int id, int sex, String name) {
        this.id = id;
        this.sex = sex;
        this.skills_name = name;
    }
}
