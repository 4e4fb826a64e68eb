package theme;

import h1.x0_2;

/**
 * Holds fixed colour values as longs built once by x0_2.c; the raw arguments are kept exactly as
 * given.
 */
public final class MaterialColors {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final MaterialColors INSTANCE = new MaterialColors();
    private static final long shade01 = x0_2.c(4294114807L);

    private static final long shade02 = x0_2.c(4292737259L);

    private static final long shade03 = x0_2.c(4290638037L);

    private static final long shade04 = x0_2.c(4287030193L);

    private static final long shade05 = x0_2.c(4283028614L);

    private static final long shade06 = x0_2.c(4280468325L);

    private static final long shade07 = x0_2.c(4279608393L);

    private static final long shade08 = x0_2.c(4279140662L);

    private static final long shade09 = x0_2.c(4278737954L);

    private static final long shade10 = x0_2.c(4278337042L);

    private static final long shade50 = x0_2.c(4294963697L);

    private static final long shade12 = x0_2.c(4294959071L);

    private static final long shade13 = x0_2.c(4294950590L);

    private static final long shade51 = x0_2.c(4294936712L);

    private static final long shade14 = x0_2.c(4294924376L);

    private static final long shade52 = x0_2.c(4294914867L);

    private static final long shade15 = x0_2.c(4293075233L);

    private static final long shade53 = x0_2.c(4290713110L);

    private static final long shade16 = x0_2.c(4288416780L);

    private static final long shade54 = x0_2.c(4286317315L);

    private static final long shade55 = x0_2.c(4294966770L);

    private static final long shade19 = x0_2.c(4294965217L);

    private static final long shade20 = x0_2.c(4294962883L);

    private static final long shade56 = x0_2.c(4294958993L);

    private static final long shade21 = x0_2.c(4294955617L);

    private static final long shade57 = x0_2.c(4294949683L);

    private static final long shade22 = x0_2.c(4293106977L);

    private static final long shade58 = x0_2.c(4290739478L);

    private static final long shade23 = x0_2.c(4288436492L);

    private static final long shade59 = x0_2.c(4286332163L);

    private static final long shade60 = x0_2.c(4294114046L);

    private static final long shade11 = x0_2.c(4292800764L);

    private static final long shade25 = x0_2.c(4290371320L);

    private static final long shade61 = x0_2.c(4286562804L);

    private static final long shade26 = x0_2.c(4283146990L);

    private static final long shade27 = x0_2.c(4279861222L);

    private static final long shade28 = x0_2.c(4279198407L);

    private static final long shade62 = x0_2.c(4278929826L);

    private static final long shade29 = x0_2.c(4278530170L);

    private static final long shade63 = x0_2.c(4278262615L);

    private static final long shade64 = x0_2.c(4294505470L);

    private static final long shade46 = x0_2.c(4293714684L);

    private static final long shade47 = x0_2.c(4292396025L);

    private static final long shade65 = x0_2.c(4290220020L);

    private static final long shade48 = x0_2.c(4287979247L);

    private static final long shade66 = x0_2.c(4285411560L);

    private static final long shade49 = x0_2.c(4283571914L);

    private static final long shade67 = x0_2.c(4282127783L);

    private static final long shade24 = x0_2.c(4280683650L);

    private static final long shade68 = x0_2.c(4279567455L);

    private static final long shade41 = x0_2.c(4294638330L);

    private static final long shade38 = x0_2.c(4293980400L);

    private static final long shade39 = x0_2.c(4292796126L);

    private static final long shade69 = x0_2.c(4290888129L);

    private static final long shade40 = x0_2.c(4288980132L);

    private static final long shade42 = x0_2.c(4286611584L);

    private static final long shade43 = x0_2.c(4284637794L);

    private static final long shade44 = x0_2.c(4282992969L);

    private static final long shade70 = x0_2.c(4281348144L);

    private static final long shade45 = x0_2.c(4280032284L);

    /**
     * shade17, shade18 and shade30 are built like the others, but they are exposed only through
     * their own getters.
     */
    private static final long shade17 = x0_2.c(4294967295L);

    private static final long shade18 = x0_2.c(4278190080L);

    private static final long shade30 = x0_2.c(2147483648L);

    private MaterialColors() {
    }


    public final long getShade24() {
        return shade24;
    }

    public final long getShade12() {
        return shade12;
    }

    public final long getShade13() {
        return shade13;
    }

    public final long getShade14() {
        return shade14;
    }

    public final long getShade15() {
        return shade15;
    }

    public final long getShade16() {
        return shade16;
    }

    public final long getShade17() {
        return shade17;
    }

    public final long getShade18() {
        return shade18;
    }

    public final long getShade19() {
        return shade19;
    }

    public final long getShade20() {
        return shade20;
    }

    public final long getShade21() {
        return shade21;
    }

    public final long getShade22() {
        return shade22;
    }

    public final long getShade23() {
        return shade23;
    }

    public final long getShade11() {
        return shade11;
    }

    public final long getShade25() {
        return shade25;
    }

    public final long getShade26() {
        return shade26;
    }

    public final long getShade27() {
        return shade27;
    }

    public final long getShade28() {
        return shade28;
    }

    public final long getShade29() {
        return shade29;
    }

    public final long getShade30() {
        return shade30;
    }


    /**
     * getShade31 to getShade37 return differently numbered fields (02, 03, 05 to 09), so the
     * getter name does not match the field it returns.
     */
    public final long getShade31() {
        return shade02;
    }

    public final long getShade32() {
        return shade03;
    }

    public final long getShade33() {
        return shade05;
    }

    public final long getShade34() {
        return shade06;
    }

    public final long getShade35() {
        return shade07;
    }

    public final long getShade36() {
        return shade08;
    }

    public final long getShade37() {
        return shade09;
    }

    /**
     * From getShade38 on, each getter returns the field with the same number.
     */
    public final long getShade38() {
        return shade38;
    }

    public final long getShade39() {
        return shade39;
    }

    public final long getShade40() {
        return shade40;
    }

    public final long getShade41() {
        return shade41;
    }

    public final long getShade42() {
        return shade42;
    }

    public final long getShade43() {
        return shade43;
    }

    public final long getShade44() {
        return shade44;
    }

    public final long getShade45() {
        return shade45;
    }

    public final long getShade46() {
        return shade46;
    }

    public final long getShade47() {
        return shade47;
    }

    public final long getShade48() {
        return shade48;
    }

    public final long getShade49() {
        return shade49;
    }

}
