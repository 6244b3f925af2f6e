/*
 * Declares 37 int arrays of one to sixteen values, each shared read-only data that other code
 * reads by name. Within every array the values are strictly ascending with no repeats, so
 * Arrays.binarySearch works on any of them. All values lie from 2130968831 to 2130969372, below
 * every ResourceIds value.
 */
package app.resources.constants;

/**
 * These arrays are not compile-time constants: final fixes only each reference, every reader
 * shares one array object per field, and an element write would be seen by all readers.
 */
public final class StyleableArrays {
    public static final int[] styleLowerA = {2130968831, 2130968846, 2130968851};
    public static final int[] styleLowerB = {2130968832, 2130968833, 2130968838, 2130968846, 2130968847};
    /**
     * styleLowerC, I, L, P, S and W hold the same two values but are separate objects, so ==
     * between them is false while Arrays.equals is true.
     */
    public static final int[] styleLowerC = {2130968832, 2130968846};
    public static final int[] styleLowerD = {2130968832, 2130968846, 2130968847, 2130968850};
    public static final int[] styleLowerE = {2130968831, 2130968832};
    public static final int[] styleLowerF = {2130968843};
    public static final int[] styleLowerG = {2130968836};
    public static final int[] styleLowerH = {2130968831, 2130968832, 2130968846};
    public static final int[] styleLowerI = {2130968832, 2130968846};
    public static final int[] styleLowerJ = {2130968832, 2130968847};
    public static final int[] styleLowerK = {2130968832, 2130968838, 2130968846, 2130968847, 2130968848};
    public static final int[] styleLowerL = {2130968832, 2130968846};
    public static final int[] styleLowerM = {2130968841, 2130968846, 2130968847};
    /**
     * This has the same contents as styleLowerK. Likewise styleLowerR, styleLowerV and styleUpperB
     * match one another.
     */
    public static final int[] styleLowerN = {2130968832, 2130968838, 2130968846, 2130968847, 2130968848};
    public static final int[] styleLowerO = {2130968833, 2130968851};
    public static final int[] styleLowerP = {2130968832, 2130968846};
    public static final int[] styleLowerQ = {2130968831, 2130968832, 2130968833, 2130968844, 2130968846, 2130968851};
    public static final int[] styleLowerR = {2130968831, 2130968832, 2130968833, 2130968846};
    public static final int[] styleLowerS = {2130968832, 2130968846};
    public static final int[] styleLowerT = {2130968832, 2130968834, 2130968835};
    public static final int[] styleLowerU = {2130968845};
    public static final int[] styleLowerV = {2130968831, 2130968832, 2130968833, 2130968846};
    public static final int[] styleLowerW = {2130968832, 2130968846};
    public static final int[] styleLowerX = {2130968832};
    public static final int[] styleLowerY = {2130968831, 2130968832, 2130968833, 2130968838, 2130968846, 2130968847, 2130968848};
    public static final int[] styleLowerZ = {2130968837, 2130968839, 2130968841};

    public static final int[] styleUpperA = {2130968831, 2130968832, 2130968833, 2130968838, 2130968846, 2130968847, 2130968849,
            2130968850};
    public static final int[] styleUpperB = {2130968831, 2130968832, 2130968833, 2130968846};
    public static final int[] styleUpperC = {2130968846};
    /**
     * This holds sixteen values: thirteen consecutive ones from 2130968885 to 2130968897, then
     * 2130968900, 2130969275 and 2130969318.
     */
    public static final int[] styleUpperD = {2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891,
            2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968900, 2130969275, 2130969318};
    public static final int[] styleUpperE = {2130968842};
    public static final int[] styleUpperF = {2130968840};
    public static final int[] styleUpperG = {2130969184};
    public static final int[] styleUpperH = {2130969233};
    public static final int[] styleUpperI = {2130969327, 2130969328, 2130969329};
    public static final int[] styleUpperJ = {2130968852, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899,
            2130969372};
    /**
     * This equals elements 1 through 6 of styleUpperJ, the run from 2130968894 to 2130968899.
     */
    public static final int[] styleUpperK = {2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
}
