/*
 * Holds a flat table of 339 named int constants, grouped by letter with a numeric suffix from none
 * to 5, which other code reads by name; nothing here computes anything or changes state. Each
 * value is a positive int from 2131296364 to 2131297806, and no two fields share a value. Numeric
 * order differs from declaration order: values rise through all suffix-less names, then through
 * each suffix level from 0 to 5, and at every level the lowercase group sits below the uppercase
 * group. Each field is a static final int with a literal initializer, so each is a compile-time
 * constant.
 */
package app.resources.constants;

/**
 * Holds only static constants, so instances carry no state. javac copies each constant's value
 * into the classes that use it, so reading a field does not initialize this class, and changing a
 * value here only reaches those classes once they are recompiled.
 */
public final class ResourceIds {
    /**
     * The suffix-less uppercase run climbs from idUpperA 2131296405 to idUpperZ 2131296518 with
     * uneven steps (A to B is 1, C to D is 9, J to K is 10), so no value can be worked out from
     * its letter; it has to be read from the field.
     */
    public static final int idUpperA = 2131296405;
    /**
     * The suffix-0 uppercase run spans 2131296622 (A0) to 2131296728 (Z0) and starts exactly one
     * above idLowerZ0 at 2131296621.
     */
    public static final int idUpperA0 = 2131296622;
    /**
     * The suffix-1 uppercase run spans 2131296877 to 2131296947 and starts one above idLowerZ1 at
     * 2131296876.
     */
    public static final int idUpperA1 = 2131296877;
    /**
     * The suffix-2 uppercase run spans 2131297027 to 2131297276 and starts one above idLowerZ2 at
     * 2131297026.
     */
    public static final int idUpperA2 = 2131297027;
    /**
     * The suffix-3 uppercase run spans 2131297355 to 2131297416 and starts one above idLowerZ3 at
     * 2131297354.
     */
    public static final int idUpperA3 = 2131297355;
    /**
     * The suffix-4 uppercase run spans 2131297544 to 2131297623. It starts two above idLowerZ4 at
     * 2131297542, and no field here holds 2131297543.
     */
    public static final int idUpperA4 = 2131297544;
    /**
     * This is the largest value in the table, three above idLowerZ5 at 2131297803. It is the only
     * uppercase field with suffix 5, so code that walks uppercase groups by suffix must not expect
     * B5 through Z5.
     */
    public static final int idUpperA5 = 2131297806;
    public static final int idUpperB = 2131296406;
    public static final int idUpperB0 = 2131296628;
    public static final int idUpperB1 = 2131296887;
    public static final int idUpperB2 = 2131297028;
    public static final int idUpperB3 = 2131297356;
    public static final int idUpperB4 = 2131297546;
    public static final int idUpperC = 2131296407;
    public static final int idUpperC0 = 2131296631;
    public static final int idUpperC1 = 2131296888;
    public static final int idUpperC2 = 2131297030;
    public static final int idUpperC3 = 2131297357;
    public static final int idUpperC4 = 2131297547;
    /**
     * This is an example of an uneven step: idUpperC is 2131296407 and idUpperD is 2131296416, so
     * they are nine apart, while A, B and C are consecutive integers.
     */
    public static final int idUpperD = 2131296416;
    public static final int idUpperD0 = 2131296632;
    public static final int idUpperD1 = 2131296889;
    public static final int idUpperD2 = 2131297064;
    public static final int idUpperD3 = 2131297359;
    public static final int idUpperD4 = 2131297549;
    public static final int idUpperE = 2131296428;
    public static final int idUpperE0 = 2131296663;
    public static final int idUpperE1 = 2131296890;
    public static final int idUpperE2 = 2131297065;
    public static final int idUpperE3 = 2131297360;
    public static final int idUpperE4 = 2131297550;
    public static final int idUpperF = 2131296439;
    public static final int idUpperF0 = 2131296670;
    public static final int idUpperF1 = 2131296899;
    public static final int idUpperF2 = 2131297071;
    public static final int idUpperF3 = 2131297361;
    public static final int idUpperF4 = 2131297552;
    /**
     * idUpperF, idUpperG and idUpperH are the consecutive integers 2131296439, 2131296440 and
     * 2131296441, so no other int lies between F and H.
     */
    public static final int idUpperG = 2131296440;
    public static final int idUpperG0 = 2131296671;
    public static final int idUpperG1 = 2131296900;
    public static final int idUpperG2 = 2131297072;
    public static final int idUpperG3 = 2131297362;
    public static final int idUpperG4 = 2131297553;
    public static final int idUpperH = 2131296441;
    public static final int idUpperH0 = 2131296683;
    public static final int idUpperH1 = 2131296901;
    public static final int idUpperH2 = 2131297121;
    public static final int idUpperH3 = 2131297363;
    public static final int idUpperH4 = 2131297554;
    public static final int idUpperI = 2131296443;
    public static final int idUpperI0 = 2131296685;
    public static final int idUpperI1 = 2131296903;
    public static final int idUpperI2 = 2131297123;
    public static final int idUpperI3 = 2131297364;
    public static final int idUpperI4 = 2131297555;
    public static final int idUpperJ = 2131296445;
    public static final int idUpperJ0 = 2131296693;
    public static final int idUpperJ1 = 2131296904;
    public static final int idUpperJ2 = 2131297125;
    public static final int idUpperJ3 = 2131297366;
    public static final int idUpperJ4 = 2131297557;
    public static final int idUpperK = 2131296455;
    public static final int idUpperK0 = 2131296698;
    public static final int idUpperK1 = 2131296905;
    public static final int idUpperK2 = 2131297172;
    public static final int idUpperK3 = 2131297368;
    public static final int idUpperK4 = 2131297559;
    public static final int idUpperL = 2131296460;
    public static final int idUpperL0 = 2131296701;
    public static final int idUpperL1 = 2131296908;
    public static final int idUpperL2 = 2131297179;
    public static final int idUpperL3 = 2131297374;
    public static final int idUpperL4 = 2131297564;
    public static final int idUpperM = 2131296469;
    public static final int idUpperM0 = 2131296705;
    public static final int idUpperM1 = 2131296909;
    public static final int idUpperM2 = 2131297180;
    public static final int idUpperM3 = 2131297375;
    public static final int idUpperM4 = 2131297573;
    public static final int idUpperN = 2131296476;
    public static final int idUpperN0 = 2131296706;
    public static final int idUpperN1 = 2131296910;
    public static final int idUpperN2 = 2131297181;
    public static final int idUpperN3 = 2131297376;
    public static final int idUpperN4 = 2131297574;
    public static final int idUpperO = 2131296486;
    public static final int idUpperO0 = 2131296707;
    public static final int idUpperO1 = 2131296919;
    public static final int idUpperO2 = 2131297182;
    public static final int idUpperO3 = 2131297379;
    public static final int idUpperO4 = 2131297581;
    public static final int idUpperP = 2131296490;
    public static final int idUpperP0 = 2131296708;
    public static final int idUpperP1 = 2131296923;
    public static final int idUpperP2 = 2131297185;
    public static final int idUpperP3 = 2131297383;
    public static final int idUpperP4 = 2131297584;
    public static final int idUpperQ = 2131296493;
    public static final int idUpperQ0 = 2131296709;
    public static final int idUpperQ1 = 2131296926;
    public static final int idUpperQ2 = 2131297204;
    public static final int idUpperQ3 = 2131297391;
    public static final int idUpperQ4 = 2131297585;
    public static final int idUpperR = 2131296494;
    public static final int idUpperR0 = 2131296711;
    public static final int idUpperR1 = 2131296927;
    public static final int idUpperR2 = 2131297208;
    public static final int idUpperR3 = 2131297393;
    public static final int idUpperR4 = 2131297590;
    public static final int idUpperS = 2131296497;
    public static final int idUpperS0 = 2131296716;
    public static final int idUpperS1 = 2131296929;
    public static final int idUpperS2 = 2131297217;
    public static final int idUpperS3 = 2131297396;
    public static final int idUpperS4 = 2131297592;
    public static final int idUpperT = 2131296502;
    public static final int idUpperT0 = 2131296718;
    public static final int idUpperT1 = 2131296930;
    public static final int idUpperT2 = 2131297227;
    public static final int idUpperT3 = 2131297397;
    public static final int idUpperT4 = 2131297594;
    /**
     * idUpperU, idUpperV and idUpperW are the consecutive integers 2131296512, 2131296513 and
     * 2131296514, following a gap of 10 after idUpperT.
     */
    public static final int idUpperU = 2131296512;
    public static final int idUpperU0 = 2131296720;
    public static final int idUpperU1 = 2131296934;
    public static final int idUpperU2 = 2131297261;
    public static final int idUpperU3 = 2131297398;
    public static final int idUpperU4 = 2131297595;
    public static final int idUpperV = 2131296513;
    public static final int idUpperV0 = 2131296721;
    public static final int idUpperV1 = 2131296936;
    public static final int idUpperV2 = 2131297262;
    public static final int idUpperV3 = 2131297404;
    public static final int idUpperV4 = 2131297606;
    public static final int idUpperW = 2131296514;
    public static final int idUpperW0 = 2131296724;
    public static final int idUpperW1 = 2131296941;
    public static final int idUpperW2 = 2131297265;
    public static final int idUpperW3 = 2131297410;
    public static final int idUpperW4 = 2131297607;
    public static final int idUpperX = 2131296516;
    public static final int idUpperX0 = 2131296725;
    public static final int idUpperX1 = 2131296943;
    public static final int idUpperX2 = 2131297266;
    public static final int idUpperX3 = 2131297414;
    public static final int idUpperX4 = 2131297615;
    public static final int idUpperY = 2131296517;
    public static final int idUpperY0 = 2131296726;
    public static final int idUpperY1 = 2131296944;
    public static final int idUpperY2 = 2131297268;
    public static final int idUpperY3 = 2131297415;
    public static final int idUpperY4 = 2131297622;
    /**
     * This is the highest suffix-less value. The next larger value in the table is idLowerA0 at
     * 2131296547, 29 above it.
     */
    public static final int idUpperZ = 2131296518;
    public static final int idUpperZ0 = 2131296728;
    public static final int idUpperZ1 = 2131296947;
    public static final int idUpperZ2 = 2131297276;
    public static final int idUpperZ3 = 2131297416;
    /**
     * This ends the suffix-4 uppercase run. The next integer, 2131297624, is idLowerA5, so the
     * suffix-4 and suffix-5 runs meet with no gap.
     */
    public static final int idUpperZ4 = 2131297623;
    /**
     * This is the smallest value in the table. The suffix-less lowercase run climbs to idLowerZ at
     * 2131296402, which stays below idUpperA at 2131296405, so every lowercase bare name sorts
     * before every uppercase one.
     */
    public static final int idLowerA = 2131296364;
    /**
     * The suffix-0 lowercase run spans 2131296547 to 2131296621. It begins 29 above idUpperZ, the
     * widest jump between one band and the next.
     */
    public static final int idLowerA0 = 2131296547;
    /**
     * The suffix-1 lowercase run starts at 2131296730, two above idUpperZ0 at 2131296728, and ends
     * at idLowerZ1 with 2131296876.
     */
    public static final int idLowerA1 = 2131296730;
    /**
     * The suffix-2 lowercase run starts at 2131296949, two above idUpperZ1 at 2131296947. It
     * crosses from 2131296999 (u2) to 2131297000 (v2) without a break.
     */
    public static final int idLowerA2 = 2131296949;
    /**
     * The suffix-3 lowercase run starts at 2131297277, one above idUpperZ2, and ends at
     * 2131297354.
     */
    public static final int idLowerA3 = 2131297277;
    /**
     * The suffix-4 lowercase run starts at 2131297417, one above idUpperZ3, and ends at
     * 2131297542.
     */
    public static final int idLowerA4 = 2131297417;
    /**
     * Every lowercase letter declares suffixes 0 through 5, giving 26 groups of seven, or 182
     * fields. Uppercase has 157 fields, because only A reaches suffix 5.
     */
    public static final int idLowerA5 = 2131297624;
    public static final int idLowerB = 2131296365;
    public static final int idLowerB0 = 2131296567;
    public static final int idLowerB1 = 2131296732;
    public static final int idLowerB2 = 2131296950;
    public static final int idLowerB3 = 2131297281;
    public static final int idLowerB4 = 2131297418;
    public static final int idLowerB5 = 2131297625;
    public static final int idLowerC = 2131296366;
    public static final int idLowerC0 = 2131296569;
    public static final int idLowerC1 = 2131296758;
    public static final int idLowerC2 = 2131296952;
    public static final int idLowerC3 = 2131297282;
    public static final int idLowerC4 = 2131297419;
    public static final int idLowerC5 = 2131297651;
    public static final int idLowerD = 2131296367;
    public static final int idLowerD0 = 2131296582;
    public static final int idLowerD1 = 2131296782;
    public static final int idLowerD2 = 2131296963;
    public static final int idLowerD3 = 2131297287;
    public static final int idLowerD4 = 2131297448;
    public static final int idLowerD5 = 2131297652;
    public static final int idLowerE = 2131296368;
    public static final int idLowerE0 = 2131296583;
    public static final int idLowerE1 = 2131296783;
    public static final int idLowerE2 = 2131296964;
    public static final int idLowerE3 = 2131297288;
    public static final int idLowerE4 = 2131297450;
    public static final int idLowerE5 = 2131297654;
    /**
     * The step from idLowerE at 2131296368 to idLowerF at 2131296371 skips two integers. The
     * lowercase bare run is otherwise mostly consecutive, for example from a to e and from f to m.
     */
    public static final int idLowerF = 2131296371;
    public static final int idLowerF0 = 2131296584;
    public static final int idLowerF1 = 2131296786;
    public static final int idLowerF2 = 2131296965;
    public static final int idLowerF3 = 2131297289;
    public static final int idLowerF4 = 2131297451;
    public static final int idLowerF5 = 2131297701;
    public static final int idLowerG = 2131296372;
    public static final int idLowerG0 = 2131296585;
    public static final int idLowerG1 = 2131296798;
    public static final int idLowerG2 = 2131296966;
    public static final int idLowerG3 = 2131297290;
    public static final int idLowerG4 = 2131297466;
    public static final int idLowerG5 = 2131297708;
    public static final int idLowerH = 2131296373;
    public static final int idLowerH0 = 2131296586;
    public static final int idLowerH1 = 2131296801;
    public static final int idLowerH2 = 2131296968;
    public static final int idLowerH3 = 2131297291;
    public static final int idLowerH4 = 2131297473;
    public static final int idLowerH5 = 2131297710;
    public static final int idLowerI = 2131296374;
    public static final int idLowerI0 = 2131296587;
    public static final int idLowerI1 = 2131296804;
    public static final int idLowerI2 = 2131296969;
    public static final int idLowerI3 = 2131297292;
    public static final int idLowerI4 = 2131297474;
    public static final int idLowerI5 = 2131297716;
    public static final int idLowerJ = 2131296375;
    public static final int idLowerJ0 = 2131296591;
    public static final int idLowerJ1 = 2131296809;
    public static final int idLowerJ2 = 2131296970;
    public static final int idLowerJ3 = 2131297293;
    public static final int idLowerJ4 = 2131297475;
    public static final int idLowerJ5 = 2131297737;
    public static final int idLowerK = 2131296376;
    public static final int idLowerK0 = 2131296592;
    public static final int idLowerK1 = 2131296812;
    public static final int idLowerK2 = 2131296973;
    public static final int idLowerK3 = 2131297298;
    public static final int idLowerK4 = 2131297480;
    public static final int idLowerK5 = 2131297742;
    public static final int idLowerL = 2131296377;
    public static final int idLowerL0 = 2131296593;
    public static final int idLowerL1 = 2131296815;
    public static final int idLowerL2 = 2131296976;
    public static final int idLowerL3 = 2131297306;
    public static final int idLowerL4 = 2131297482;
    public static final int idLowerL5 = 2131297743;
    public static final int idLowerM = 2131296378;
    public static final int idLowerM0 = 2131296594;
    public static final int idLowerM1 = 2131296816;
    public static final int idLowerM2 = 2131296977;
    public static final int idLowerM3 = 2131297309;
    public static final int idLowerM4 = 2131297483;
    public static final int idLowerM5 = 2131297766;
    public static final int idLowerN = 2131296380;
    public static final int idLowerN0 = 2131296595;
    public static final int idLowerN1 = 2131296820;
    public static final int idLowerN2 = 2131296978;
    public static final int idLowerN3 = 2131297313;
    public static final int idLowerN4 = 2131297487;
    public static final int idLowerN5 = 2131297767;
    public static final int idLowerO = 2131296381;
    public static final int idLowerO0 = 2131296596;
    public static final int idLowerO1 = 2131296822;
    public static final int idLowerO2 = 2131296979;
    public static final int idLowerO3 = 2131297315;
    public static final int idLowerO4 = 2131297488;
    public static final int idLowerO5 = 2131297778;
    public static final int idLowerP = 2131296382;
    public static final int idLowerP0 = 2131296597;
    public static final int idLowerP1 = 2131296825;
    public static final int idLowerP2 = 2131296981;
    public static final int idLowerP3 = 2131297316;
    public static final int idLowerP4 = 2131297498;
    public static final int idLowerP5 = 2131297779;
    public static final int idLowerQ = 2131296384;
    public static final int idLowerQ0 = 2131296598;
    public static final int idLowerQ1 = 2131296831;
    public static final int idLowerQ2 = 2131296982;
    public static final int idLowerQ3 = 2131297327;
    public static final int idLowerQ4 = 2131297514;
    public static final int idLowerQ5 = 2131297780;
    public static final int idLowerR = 2131296386;
    public static final int idLowerR0 = 2131296599;
    public static final int idLowerR1 = 2131296838;
    public static final int idLowerR2 = 2131296991;
    public static final int idLowerR3 = 2131297328;
    public static final int idLowerR4 = 2131297515;
    public static final int idLowerR5 = 2131297781;
    public static final int idLowerS = 2131296387;
    public static final int idLowerS0 = 2131296600;
    public static final int idLowerS1 = 2131296843;
    public static final int idLowerS2 = 2131296996;
    public static final int idLowerS3 = 2131297335;
    public static final int idLowerS4 = 2131297521;
    public static final int idLowerS5 = 2131297782;
    /**
     * idLowerT at 2131296393 is six above idLowerS at 2131296387, the widest step in the
     * suffix-less lowercase run.
     */
    public static final int idLowerT = 2131296393;
    public static final int idLowerT0 = 2131296602;
    public static final int idLowerT1 = 2131296845;
    public static final int idLowerT2 = 2131296998;
    public static final int idLowerT3 = 2131297337;
    public static final int idLowerT4 = 2131297522;
    public static final int idLowerT5 = 2131297783;
    public static final int idLowerU = 2131296394;
    public static final int idLowerU0 = 2131296603;
    public static final int idLowerU1 = 2131296847;
    public static final int idLowerU2 = 2131296999;
    public static final int idLowerU3 = 2131297338;
    public static final int idLowerU4 = 2131297523;
    public static final int idLowerU5 = 2131297785;
    public static final int idLowerV = 2131296395;
    public static final int idLowerV0 = 2131296604;
    public static final int idLowerV1 = 2131296848;
    public static final int idLowerV2 = 2131297000;
    public static final int idLowerV3 = 2131297339;
    public static final int idLowerV4 = 2131297527;
    public static final int idLowerV5 = 2131297786;
    public static final int idLowerW = 2131296396;
    public static final int idLowerW0 = 2131296605;
    public static final int idLowerW1 = 2131296850;
    public static final int idLowerW2 = 2131297001;
    public static final int idLowerW3 = 2131297346;
    public static final int idLowerW4 = 2131297529;
    public static final int idLowerW5 = 2131297787;
    public static final int idLowerX = 2131296400;
    public static final int idLowerX0 = 2131296607;
    public static final int idLowerX1 = 2131296851;
    public static final int idLowerX2 = 2131297003;
    public static final int idLowerX3 = 2131297347;
    public static final int idLowerX4 = 2131297530;
    public static final int idLowerX5 = 2131297797;
    public static final int idLowerY = 2131296401;
    public static final int idLowerY0 = 2131296615;
    public static final int idLowerY1 = 2131296857;
    public static final int idLowerY2 = 2131297011;
    public static final int idLowerY3 = 2131297348;
    public static final int idLowerY4 = 2131297531;
    public static final int idLowerY5 = 2131297798;
    public static final int idLowerZ = 2131296402;
    public static final int idLowerZ0 = 2131296621;
    public static final int idLowerZ1 = 2131296876;
    public static final int idLowerZ2 = 2131297026;
    public static final int idLowerZ3 = 2131297354;
    public static final int idLowerZ4 = 2131297542;
    /**
     * This is the highest lowercase value. Only idUpperA5 at 2131297806 is larger, so every
     * suffix-5 lowercase field sits between idUpperZ4 and idUpperA5.
     */
    public static final int idLowerZ5 = 2131297803;
}
