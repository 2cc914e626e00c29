package unnamed;

/**
 * Maps confidence index 0 to 2 onto the ordinals 1 to 3 that activityCode switches on. 
 */
final class LookupTables
{
    static final int[] levelOrdinals;

    static {
        levelOrdinals = new int[3];
        try { LookupTables.levelOrdinals[0] = 1; } catch (NoSuchFieldError ex) {}
        try { LookupTables.levelOrdinals[1] = 2; } catch (NoSuchFieldError ex2) {}
        try { LookupTables.levelOrdinals[2] = 3; } catch (NoSuchFieldError ex3) {}
    }
}
