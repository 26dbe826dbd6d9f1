/*
 * Supplies fixed lookup data: int position constants and int arrays of identifier values, with no
 * methods and no state beyond these static fields. Each array holds its values in ascending
 * numeric order, and a position constant is meant to be used as a zero-based index into one array,
 * so a lookup reads array[constant]. The declarations do not record which constant goes with which
 * array, so the reading code has to keep that pairing, and the only check made is the JVM's bounds
 * test on each array access. Every member is static, so callers reach them through the class name
 * without creating an instance.
 */
package app.resources;

/**
 * Java representation of Android resource identifiers.
 */
public final class ResourceIds2
{
    /**
     * Each of these int fields is a compile-time constant, so javac copies its value into every
     * class that reads it, and reading one does not trigger initialization of this class or build
     * the arrays below. Changing a number here therefore has no effect on already compiled callers
     * until they are recompiled. The value is a zero-based position: 38 picks the 39th element,
     * and using it with an array of 38 or fewer elements throws ArrayIndexOutOfBoundsException.
     */
    public static final int styleIndexA0 = 38;
    public static final int styleIndexA1 = 12;
    public static final int styleIndexA2 = 5;
    public static final int styleIndexA3 = 1;
    public static final int styleIndexA4 = 13;
    public static final int styleIndexB0 = 39;
    public static final int styleIndexB1 = 13;
    public static final int styleIndexB2 = 6;
    public static final int styleIndexB3 = 2;
    public static final int styleIndexB4 = 14;
    public static final int styleIndexC1 = 14;
    public static final int styleIndexC2 = 7;
    public static final int styleIndexC3 = 3;
    public static final int styleIndexC4 = 15;
    /**
     * styleIndexD and styleIndexD0 both hold 0, and values like 0, 1 and 5 repeat across many
     * constants. Repeats are expected, because a position only has meaning together with an array:
     * position 0 yields 2130903092 from styleableA but 16842931 from styleableB.
     */
    public static final int styleIndexD = 0;
    public static final int styleIndexD0 = 0;
    public static final int styleIndexD1 = 15;
    public static final int styleIndexD2 = 8;
    public static final int styleIndexD3 = 4;
    public static final int styleIndexD4 = 16;
    public static final int styleIndexE = 1;
    public static final int styleIndexE0 = 1;
    public static final int styleIndexE1 = 18;
    public static final int styleIndexE2 = 9;
    public static final int styleIndexE3 = 5;
    public static final int styleIndexE4 = 17;
    public static final int styleIndexF = 2;
    public static final int styleIndexF0 = 2;
    public static final int styleIndexF1 = 19;
    public static final int styleIndexF2 = 10;
    public static final int styleIndexF3 = 6;
    public static final int styleIndexF4 = 18;
    public static final int styleIndexG = 3;
    public static final int styleIndexG0 = 3;
    public static final int styleIndexG2 = 11;
    public static final int styleIndexG3 = 7;
    public static final int styleIndexG4 = 19;
    public static final int styleIndexH = 4;
    public static final int styleIndexH0 = 4;
    public static final int styleIndexH2 = 12;
    public static final int styleIndexH3 = 8;
    public static final int styleIndexH4 = 20;
    public static final int styleIndexI = 5;
    public static final int styleIndexI0 = 5;
    public static final int styleIndexI1 = 1;
    public static final int styleIndexI2 = 13;
    public static final int styleIndexI3 = 9;
    public static final int styleIndexI4 = 21;
    public static final int styleIndexJ = 6;
    public static final int styleIndexJ1 = 2;
    public static final int styleIndexJ2 = 14;
    public static final int styleIndexJ3 = 10;
    public static final int styleIndexJ4 = 22;
    public static final int styleIndexK = 7;
    public static final int styleIndexK1 = 3;
    public static final int styleIndexK2 = 15;
    public static final int styleIndexK3 = 11;
    public static final int styleIndexK4 = 23;
    public static final int styleIndexL = 8;
    public static final int styleIndexL1 = 4;
    public static final int styleIndexL2 = 16;
    public static final int styleIndexL3 = 12;
    public static final int styleIndexL4 = 24;
    public static final int styleIndexM = 9;
    public static final int styleIndexM1 = 5;
    public static final int styleIndexM2 = 17;
    public static final int styleIndexM3 = 13;
    public static final int styleIndexM4 = 25;
    public static final int styleIndexN1 = 6;
    public static final int styleIndexN2 = 18;
    public static final int styleIndexN3 = 14;
    public static final int styleIndexN4 = 26;
    public static final int styleIndexO1 = 7;
    public static final int styleIndexO2 = 19;
    public static final int styleIndexO3 = 15;
    public static final int styleIndexO4 = 27;
    public static final int styleIndexP1 = 8;
    public static final int styleIndexP2 = 20;
    public static final int styleIndexP3 = 16;
    public static final int styleIndexP4 = 28;
    /**
     * Constants that share a letter but differ in suffix carry unrelated positions. For example,
     * styleIndexQ, styleIndexQ3 and styleIndexQ4 hold 0, 17 and 29. No arithmetic links them, so
     * each must be used as written rather than derived from a neighbour.
     */
    public static final int styleIndexQ = 0;
    public static final int styleIndexQ3 = 17;
    public static final int styleIndexQ4 = 29;
    public static final int styleIndexR = 2;
    public static final int styleIndexR1 = 0;
    public static final int styleIndexR3 = 18;
    public static final int styleIndexR4 = 30;
    public static final int styleIndexS = 3;
    public static final int styleIndexS0 = 0;
    public static final int styleIndexS1 = 1;
    public static final int styleIndexS3 = 19;
    public static final int styleIndexS4 = 31;
    public static final int styleIndexT = 4;
    public static final int styleIndexT0 = 1;
    public static final int styleIndexT1 = 2;
    public static final int styleIndexT3 = 20;
    public static final int styleIndexT4 = 32;
    public static final int styleIndexU = 5;
    public static final int styleIndexU1 = 3;
    public static final int styleIndexU3 = 21;
    public static final int styleIndexU4 = 33;
    public static final int styleIndexV = 6;
    public static final int styleIndexV1 = 4;
    public static final int styleIndexV2 = 0;
    public static final int styleIndexV3 = 22;
    public static final int styleIndexV4 = 34;
    public static final int styleIndexW = 7;
    public static final int styleIndexW0 = 0;
    public static final int styleIndexW1 = 5;
    public static final int styleIndexW3 = 23;
    public static final int styleIndexW4 = 35;
    public static final int styleIndexX = 8;
    public static final int styleIndexX1 = 6;
    public static final int styleIndexX2 = 0;
    public static final int styleIndexX3 = 24;
    public static final int styleIndexX4 = 36;
    public static final int styleIndexY = 9;
    public static final int styleIndexY0 = 0;
    public static final int styleIndexY1 = 7;
    public static final int styleIndexY4 = 37;
    public static final int styleIndexZ = 10;
    public static final int styleIndexZ0 = 1;
    public static final int styleIndexZ1 = 8;
    public static final int styleIndexZ3 = 0;
    public static final int styleIndexZ4 = 38;
    public static final int styleIndexLowerA0 = 11;
    public static final int styleIndexLowerA2 = 9;
    public static final int styleIndexLowerA3 = 0;
    public static final int styleIndexLowerA4 = 1;
    /**
     * 39 is the last position of a 40-element array. This constant and styleIndexB0 (also 39) fit
     * styleableUpperP, which has exactly 40 entries, while the next one up, styleIndexLowerB5 at
     * 40, already overruns it.
     */
    public static final int styleIndexLowerA5 = 39;
    public static final int styleIndexLowerB0 = 12;
    public static final int styleIndexLowerB3 = 1;
    public static final int styleIndexLowerB4 = 2;
    public static final int styleIndexLowerB5 = 40;
    public static final int styleIndexLowerC0 = 13;
    public static final int styleIndexLowerC3 = 2;
    public static final int styleIndexLowerC4 = 3;
    public static final int styleIndexLowerC5 = 41;
    public static final int styleIndexLowerD0 = 14;
    public static final int styleIndexLowerD1 = 0;
    public static final int styleIndexLowerD2 = 0;
    public static final int styleIndexLowerD3 = 3;
    public static final int styleIndexLowerD4 = 4;
    public static final int styleIndexLowerD5 = 42;
    public static final int styleIndexLowerE0 = 15;
    public static final int styleIndexLowerE1 = 1;
    public static final int styleIndexLowerE2 = 1;
    public static final int styleIndexLowerE3 = 4;
    public static final int styleIndexLowerE4 = 5;
    /**
     * Of the arrays declared below, only styleableT (125 entries) and styleableM4 (50 entries) are
     * long enough to hold position 45; reading any other array at this index fails its bounds
     * check.
     */
    public static final int styleIndexLowerE5 = 45;
    public static final int styleIndexLowerF0 = 16;
    public static final int styleIndexLowerF1 = 2;
    public static final int styleIndexLowerF3 = 5;
    public static final int styleIndexLowerF4 = 6;
    public static final int styleIndexLowerF5 = 46;
    public static final int styleIndexLowerG0 = 17;
    public static final int styleIndexLowerG2 = 0;
    public static final int styleIndexLowerG3 = 6;
    public static final int styleIndexLowerG4 = 7;
    public static final int styleIndexLowerG5 = 47;
    public static final int styleIndexLowerH0 = 18;
    public static final int styleIndexLowerH3 = 7;
    public static final int styleIndexLowerH4 = 8;
    public static final int styleIndexLowerH5 = 48;
    public static final int styleIndexLowerI0 = 19;
    public static final int styleIndexLowerI2 = 0;
    public static final int styleIndexLowerI3 = 8;
    public static final int styleIndexLowerI4 = 9;
    /**
     * 49 is the largest position any constant here holds. It is the final slot of styleableM4,
     * whose 50 entries run from 0 to 49. In styleableT it lands at 2130903201, less than halfway
     * through that array's 125 entries.
     */
    public static final int styleIndexLowerI5 = 49;
    public static final int styleIndexLowerJ0 = 20;
    public static final int styleIndexLowerJ2 = 1;
    public static final int styleIndexLowerJ3 = 9;
    public static final int styleIndexLowerJ4 = 10;
    public static final int styleIndexLowerK0 = 21;
    public static final int styleIndexLowerK4 = 12;
    public static final int styleIndexLowerK5 = 0;
    public static final int styleIndexLowerL0 = 22;
    public static final int styleIndexLowerL2 = 0;
    public static final int styleIndexLowerL4 = 14;
    public static final int styleIndexLowerL5 = 1;
    public static final int styleIndexLowerM0 = 23;
    public static final int styleIndexLowerM2 = 1;
    public static final int styleIndexLowerM3 = 0;
    public static final int styleIndexLowerM5 = 2;
    /**
     * Declaration order does not matter. styleIndexN is placed among the Lower constants but is
     * read the same way, and only its value, 0, is used. Moving or regrouping these lines changes
     * nothing for callers as long as the numbers stay the same.
     */
    public static final int styleIndexN = 0;
    public static final int styleIndexLowerN0 = 24;
    public static final int styleIndexLowerN3 = 1;
    public static final int styleIndexLowerN4 = 0;
    public static final int styleIndexO = 1;
    public static final int styleIndexLowerO0 = 25;
    public static final int styleIndexLowerO1 = 0;
    public static final int styleIndexLowerO2 = 0;
    public static final int styleIndexLowerO3 = 2;
    public static final int styleIndexLowerO4 = 1;
    public static final int styleIndexLowerP0 = 26;
    public static final int styleIndexLowerP1 = 1;
    public static final int styleIndexLowerP2 = 1;
    public static final int styleIndexLowerP3 = 3;
    public static final int styleIndexLowerP4 = 2;
    public static final int styleIndexLowerQ0 = 27;
    public static final int styleIndexLowerQ1 = 2;
    public static final int styleIndexLowerQ2 = 2;
    public static final int styleIndexLowerQ3 = 4;
    public static final int styleIndexLowerQ4 = 3;
    public static final int styleIndexLowerR0 = 28;
    public static final int styleIndexLowerR1 = 3;
    public static final int styleIndexLowerR3 = 5;
    public static final int styleIndexLowerR4 = 4;
    public static final int styleIndexLowerS0 = 29;
    public static final int styleIndexLowerS1 = 4;
    public static final int styleIndexLowerS4 = 5;
    public static final int styleIndexLowerT0 = 30;
    public static final int styleIndexLowerT1 = 5;
    public static final int styleIndexLowerT4 = 6;
    public static final int styleIndexLowerU0 = 31;
    public static final int styleIndexLowerU1 = 6;
    public static final int styleIndexLowerU4 = 7;
    public static final int styleIndexV5 = 0;
    public static final int styleIndexLowerV0 = 32;
    public static final int styleIndexLowerV1 = 7;
    public static final int styleIndexLowerV2 = 0;
    public static final int styleIndexLowerV4 = 8;
    public static final int styleIndexW2 = 1;
    public static final int styleIndexLowerW0 = 33;
    public static final int styleIndexLowerW1 = 8;
    public static final int styleIndexLowerW2 = 1;
    public static final int styleIndexLowerW4 = 9;
    public static final int styleIndexX5 = 2;
    public static final int styleIndexLowerX0 = 34;
    public static final int styleIndexLowerX1 = 9;
    public static final int styleIndexLowerX2 = 2;
    public static final int styleIndexLowerX4 = 10;
    public static final int styleIndexY2 = 3;
    public static final int styleIndexLowerY0 = 35;
    public static final int styleIndexLowerY1 = 10;
    public static final int styleIndexLowerY2 = 3;
    public static final int styleIndexLowerY4 = 11;
    public static final int styleIndexZ2 = 4;
    public static final int styleIndexLowerZ0 = 37;
    public static final int styleIndexLowerZ1 = 11;
    public static final int styleIndexLowerZ2 = 4;
    /**
     * Several constants in this final stretch hold 0, including this one, styleIndexLowerM3,
     * styleIndexLowerN4 and styleIndexV5. Position 0 exists in every array except styleableD,
     * which is empty, so a 0 index fails only there.
     */
    public static final int styleIndexLowerZ3 = 0;
    public static final int styleIndexLowerZ4 = 12;
    /**
     * final fixes only this reference, not the contents: the elements stay writable, and because
     * every caller shares this one static array, storing into any slot changes the value for all
     * of them. The 29 entries sit at positions 0 to 28, so position 12 yields 2130903297 and any
     * index of 29 or more is out of bounds.
     */
    public static final int[] styleableA =
    {
        2130903092, 2130903099, 2130903100, 2130903227, 2130903228, 
        2130903229, 2130903230, 2130903231, 2130903232, 2130903258, 
        2130903268, 2130903269, 2130903297, 2130903357, 2130903363, 
        2130903369, 2130903370, 2130903372, 2130903396, 2130903409, 
        2130903509, 2130903541, 2130903561, 2130903565, 2130903566, 
        2130903634, 2130903637, 2130903714, 2130903724
    };
    /**
     * With a single element, only index 0 is valid, and every nonzero constant used against it
     * throws ArrayIndexOutOfBoundsException. The same holds for the other one-element arrays
     * below, such as styleableC and styleableUpperN.
     */
    public static final int[] styleableB =
    {
        16842931
    };
    public static final int[] styleableC =
    {
        16843071
    };
    /**
     * Empty array with length 0: every index, including 0, is out of bounds. Code given this array
     * can test its length or loop over nothing, but it cannot read an element.
     */
    public static final int[] styleableD = {};
    /**
     * Five of these six values also occur in styleableA, at different positions. For example,
     * 2130903357 sits at 3 here and at 13 in styleableA, so an index taken from one array cannot
     * be carried over to the other.
     */
    public static final int[] styleableE =
    {
        2130903092, 2130903099, 2130903194, 2130903357, 2130903637, 
        2130903724
    };
    public static final int[] styleableF =
    {
        2130903316, 2130903397
    };
    /**
     * Values in every array here are kept in ascending numeric order, which places the smaller
     * first value ahead of the rest. Inserting a value at its sorted place shifts every later
     * element up by one. Each index constant pointing at or beyond the insertion point then has to
     * rise by one with it, while appending the value at the end instead would break the ordering.
     */
    public static final int[] styleableG =
    {
        16842994, 2130903142, 2130903143, 2130903498, 2130903499, 
        2130903538, 2130903600, 2130903602
    };
    /**
     * styleableT3 holds these same six values in the same order, yet each initializer creates a
     * separate array. The two are therefore distinct objects, == between them is false, and a
     * write to one is not seen through the other.
     */
    public static final int[] styleableH =
    {
        16843036, 16843156, 16843157, 16843158, 16843532, 
        16843533
    };
    public static final int[] styleableI =
    {
        16842960, 16843161
    };
    public static final int[] styleableJ =
    {
        16843161, 16843849, 16843850, 16843851
    };
    /**
     * 2130903297 sits at position 3 here, at 12 in styleableA and at 1 in styleableUpperA. It is
     * one of several values repeated across arrays, and it is the position, not the value, that an
     * index constant encodes.
     */
    public static final int[] styleableK =
    {
        16842964, 16843919, 16844096, 2130903297, 2130903317, 
        2130903490, 2130903491, 2130903627
    };
    public static final int[] styleableL =
    {
        2130903621, 2130903622, 2130903624, 2130903625
    };
    public static final int[] styleableM =
    {
        2130903488, 2130903489
    };
    public static final int[] styleableP =
    {
        16843033, 2130903613, 2130903712, 2130903713
    };
    public static final int[] styleableQ =
    {
        16843074, 2130903709, 2130903710, 2130903711
    };
    public static final int[] styleableR =
    {
        16842804, 16843117, 16843118, 16843119, 16843120, 
        16843666, 16843667
    };
    /**
     * The 21 entries take positions 0 to 20. Its first value, 16842804, is also the first entry of
     * styleableR, styleableUpperP, styleableN2 and styleableJ5, so position 0 reads the same
     * identifier from all five arrays.
     */
    public static final int[] styleableS =
    {
        16842804, 2130903087, 2130903088, 2130903089, 2130903090, 
        2130903091, 2130903282, 2130903283, 2130903284, 2130903285, 
        2130903287, 2130903288, 2130903289, 2130903290, 2130903339, 
        2130903342, 2130903351, 2130903427, 2130903492, 2130903671, 
        2130903699
    };
    /**
     * The longest array, with 125 entries at positions 0 to 124. Neighbouring positions need not
     * hold neighbouring values: 2130903052 is at 14 and the next entry, at 15, is 2130903054. An
     * element's position therefore cannot be computed from its value, or the other way round.
     */
    public static final int[] styleableT =
    {
        16842839, 16842926, 2130903040, 2130903041, 2130903042, 
        2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 
        2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 
        2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 
        2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 
        2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 
        2130903069, 2130903070, 2130903074, 2130903075, 2130903076, 
        2130903077, 2130903078, 2130903086, 2130903120, 2130903135, 
        2130903136, 2130903137, 2130903138, 2130903139, 2130903145, 
        2130903146, 2130903158, 2130903165, 2130903200, 2130903201, 
        2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 
        2130903213, 2130903214, 2130903221, 2130903239, 2130903265, 
        2130903266, 2130903267, 2130903270, 2130903272, 2130903292, 
        2130903293, 2130903294, 2130903295, 2130903296, 2130903369, 
        2130903383, 2130903494, 2130903495, 2130903496, 2130903497, 
        2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 
        2130903505, 2130903506, 2130903507, 2130903508, 2130903551, 
        2130903552, 2130903553, 2130903560, 2130903562, 2130903571, 
        2130903573, 2130903574, 2130903575, 2130903585, 2130903586, 
        2130903587, 2130903588, 2130903609, 2130903610, 2130903642, 
        2130903682, 2130903684, 2130903685, 2130903686, 2130903688, 
        2130903689, 2130903690, 2130903691, 2130903695, 2130903696, 
        2130903726, 2130903727, 2130903728, 2130903729, 2130903737, 
        2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 
        2130903744, 2130903745, 2130903746, 2130903747, 2130903748
    };
    public static final int[] styleableU =
    {
        2130903093, 2130903103, 2130903105, 2130903533, 2130903544
    };
    public static final int[] styleableUpperA =
    {
        2130903101, 2130903297, 2130903327, 2130903328, 2130903329, 
        2130903330, 2130903331, 2130903364
    };
    public static final int[] styleableUpperB =
    {
        2130903101, 2130903297, 2130903401, 2130903404, 2130903406, 
        2130903407, 2130903410, 2130903422, 2130903423, 2130903424, 
        2130903426, 2130903536
    };
    public static final int[] styleableUpperC =
    {
        16843840, 2130903101, 2130903111, 2130903112, 2130903113, 
        2130903114, 2130903116, 2130903117, 2130903118, 2130903590, 
        2130903593
    };
    public static final int[] styleableUpperN =
    {
        2130903079
    };
    public static final int[] styleableUpperO =
    {
        16843071, 16843072, 2130903149, 2130903150, 2130903151, 
        2130903153, 2130903154, 2130903155, 2130903233, 2130903234, 
        2130903235, 2130903236, 2130903237
    };
    /**
     * 40 entries at positions 0 to 39, of which the first six are the smaller values that sort
     * ahead of the rest. An index constant above 39 cannot be used here.
     */
    public static final int[] styleableUpperP =
    {
        16842804, 16842904, 16842923, 16843039, 16843087, 
        16843237, 2130903161, 2130903162, 2130903164, 2130903166, 
        2130903167, 2130903168, 2130903170, 2130903171, 2130903172, 
        2130903173, 2130903174, 2130903175, 2130903176, 2130903181, 
        2130903182, 2130903183, 2130903185, 2130903187, 2130903188, 
        2130903189, 2130903190, 2130903191, 2130903192, 2130903193, 
        2130903309, 2130903362, 2130903373, 2130903377, 2130903578, 
        2130903590, 2130903593, 2130903598, 2130903697, 2130903701
    };
    public static final int[] styleableC0 =
    {
        2130903160, 2130903177, 2130903178, 2130903179, 2130903603, 
        2130903604
    };
    public static final int[] styleableJ0 =
    {
        2130903197, 2130903198, 2130903238, 2130903318, 2130903319, 
        2130903320, 2130903321, 2130903322, 2130903323, 2130903324, 
        2130903580, 2130903582, 2130903628, 2130903714, 2130903715, 
        2130903725
    };
    public static final int[] styleableK0 =
    {
        2130903433, 2130903434
    };
    public static final int[] styleableL0 =
    {
        16843173, 16843551, 2130903080
    };
    public static final int[] styleableM0 =
    {
        16843015, 2130903140, 2130903147, 2130903148
    };
    public static final int[] styleableN0 =
    {
        2130903425, 2130903626
    };
    /**
     * Its first value, 16842931, is also the sole value of styleableB and the first of
     * styleableJ1, so position 0 reads the same identifier from all three arrays. The positions
     * after 0 hold different values in each array.
     */
    public static final int[] styleableO0 =
    {
        16842931, 2130903430, 2130903431, 2130903432, 2130903476, 
        2130903485, 2130903486
    };
    public static final int[] styleableP0 =
    {
        2130903084, 2130903085, 2130903106, 2130903199, 2130903286, 
        2130903354, 2130903608, 2130903705
    };
    public static final int[] styleableQ0 =
    {
        2130903297, 2130903325, 2130903362, 2130903598, 2130903601
    };
    public static final int[] styleableR0 =
    {
        2130903109, 2130903110
    };
    public static final int[] styleableU0 =
    {
        2130903101, 2130903102, 2130903119, 2130903297, 2130903309, 
        2130903332, 2130903333, 2130903362, 2130903371, 2130903534, 
        2130903564, 2130903578, 2130903590, 2130903593, 2130903598, 
        2130903735
    };
    /**
     * styleableR0 starts with this same value, so position 0 gives 2130903109 from both arrays,
     * but only styleableR0 has a position 1.
     */
    public static final int[] styleableV0 =
    {
        2130903109
    };
    public static final int[] styleableX0 =
    {
        2130903418, 2130903493
    };
    public static final int[] styleableA1 =
    {
        2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 
        2130903348, 2130903349
    };
    public static final int[] styleableB1 =
    {
        16844082, 16844083, 16844095, 16844143, 16844144, 
        2130903341, 2130903350, 2130903351, 2130903352, 2130903734
    };
    public static final int[] styleableC1 =
    {
        16843017, 16843264, 2130903353
    };
    public static final int[] styleableG1 =
    {
        16843165, 16843166, 16843169, 16843170, 16843171, 
        16843172, 16843265, 16843275, 16844048, 16844049, 
        16844050, 16844051
    };
    public static final int[] styleableH1 =
    {
        16843173, 16844052
    };
    public static final int[] styleableI1 =
    {
        16842927, 16842948, 16843046, 16843047, 16843048, 
        2130903269, 2130903271, 2130903535, 2130903597
    };
    public static final int[] styleableJ1 =
    {
        16842931, 16842996, 16842997, 16843137
    };
    public static final int[] styleableK1 =
    {
        16843436, 16843437
    };
    public static final int[] styleableL1 =
    {
        2130903094, 2130903095, 2130903096, 2130903097
    };
    public static final int[] styleableM1 =
    {
        2130903511, 2130903512, 2130903513, 2130903514, 2130903515
    };
    public static final int[] styleableN1 =
    {
        16843191, 16843192, 16843193, 16843194, 16843237, 
        2130903101, 2130903102, 2130903246, 2130903297, 2130903372, 
        2130903374, 2130903375, 2130903376, 2130903378, 2130903379, 
        2130903578, 2130903590, 2130903593, 2130903630, 2130903631
    };
    public static final int[] styleableUpperG1 =
    {
        2130903159, 2130903604
    };
    public static final int[] styleableUpperH1 =
    {
        16843277, 2130903260, 2130903261, 2130903262, 2130903263, 
        2130903572, 2130903749, 2130903750, 2130903751
    };
    public static final int[] styleableUpperQ1 =
    {
        16843191, 16843192, 16843193, 16843194, 2130903402, 
        2130903411, 2130903412, 2130903419, 2130903420, 2130903424
    };
    public static final int[] styleableB2 =
    {
        16843237, 2130903152, 2130903161, 2130903163, 2130903578, 
        2130903590, 2130903593, 2130903623, 2130903630, 2130903631
    };
    public static final int[] styleableC2 =
    {
        2130903147, 2130903736
    };
    public static final int[] styleableF2 =
    {
        2130903736
    };
    /**
     * These two values recur, adjacent and in this order, in several longer arrays such as
     * styleableUpperC, styleableN1 and styleableM4. They sit at different positions in each of
     * those arrays, so indexes 0 and 1 here cannot be reused against them.
     */
    public static final int[] styleableH2 =
    {
        2130903590, 2130903593
    };
    public static final int[] styleableK2 =
    {
        16844159, 2130903492
    };
    /**
     * Identical to styleableK2 with 16842804 added in front, so each value shared with that array
     * sits one position later here. For example, 16844159 is at 0 in styleableK2 and at 1 in this
     * array.
     */
    public static final int[] styleableN2 =
    {
        16842804, 16844159, 2130903492
    };
    public static final int[] styleableR2 =
    {
        16842766, 16842960, 16843156, 16843230, 16843231, 
        16843232
    };
    /**
     * 23 entries at positions 0 to 22, of which the first 13 are the smaller values that sort
     * ahead of the remaining 10.
     */
    public static final int[] styleableS2 =
    {
        16842754, 16842766, 16842960, 16843014, 16843156, 
        16843230, 16843231, 16843233, 16843234, 16843235, 
        16843236, 16843237, 16843375, 2130903053, 2130903071, 
        2130903073, 2130903081, 2130903226, 2130903378, 2130903379, 
        2130903545, 2130903596, 2130903730
    };
    public static final int[] styleableT2 =
    {
        16842926, 16843052, 16843053, 16843054, 16843055, 
        16843056, 16843057, 2130903563, 2130903632
    };
    public static final int[] styleableU2 =
    {
        16842964, 16842973, 16843039, 2130903297, 2130903356, 
        2130903401, 2130903403, 2130903405, 2130903406, 2130903407, 
        2130903408, 2130903411, 2130903412, 2130903413, 2130903414, 
        2130903415, 2130903416, 2130903417, 2130903421, 2130903424, 
        2130903536
    };
    public static final int[] styleableUpperQ2 =
    {
        16843126, 16843465, 2130903546
    };
    public static final int[] styleableUpperR2 =
    {
        2130903620
    };
    public static final int[] styleableUpperS2 =
    {
        2130903547, 2130903550
    };
    public static final int[] styleableUpperT2 =
    {
        16842948, 16842987, 16842993, 2130903334, 2130903335, 
        2130903336, 2130903337, 2130903338, 2130903429, 2130903577, 
        2130903607, 2130903614
    };
    public static final int[] styleableUpperU2 =
    {
        2130903398
    };
    public static final int[] styleableUpperW2 =
    {
        2130903115
    };
    public static final int[] styleableUpperY2 =
    {
        16842970, 16843039, 16843296, 16843364, 2130903187, 
        2130903222, 2130903264, 2130903355, 2130903380, 2130903428, 
        2130903568, 2130903569, 2130903583, 2130903584, 2130903633, 
        2130903638, 2130903738
    };
    public static final int[] styleableUpperZ2 =
    {
        2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 
        2130903247, 2130903248, 2130903249, 2130903250, 2130903251
    };
    public static final int[] styleableK3 =
    {
        2130903605, 2130903606
    };
    public static final int[] styleableL3 =
    {
        16843039, 2130903072, 2130903082, 2130903098, 2130903297, 
        2130903531
    };
    public static final int[] styleableS3 =
    {
        16842930, 16843126, 16843131, 16843362, 2130903561
    };
    public static final int[] styleableT3 =
    {
        16843036, 16843156, 16843157, 16843158, 16843532, 
        16843533
    };
    public static final int[] styleableU3 =
    {
        16843161
    };
    public static final int[] styleableV3 =
    {
        16843044, 16843045, 16843074, 2130903599, 2130903611, 
        2130903640, 2130903641, 2130903643, 2130903706, 2130903707, 
        2130903708, 2130903731, 2130903732, 2130903733
    };
    /**
     * Same single value, 2130903736, as styleableF2, and it is also the last entry of styleableC2;
     * each of the three is a separate array object.
     */
    public static final int[] styleableW3 =
    {
        2130903736
    };
    public static final int[] styleableX3 =
    {
        16842754, 16842994, 16843087
    };
    /**
     * Values rise by exactly one from 2130903644 at position 0 to 2130903665 at position 21, then
     * step to 2130903667 at 22. Value minus 2130903644 therefore equals the position only up to
     * position 21.
     */
    public static final int[] styleableY3 =
    {
        2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 
        2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 
        2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 
        2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 
        2130903664, 2130903665, 2130903667, 2130903668, 2130903669
    };
    /**
     * Its last four values also appear in styleableS, where 2130903427 and 2130903492 sit between
     * them. Their positions are 12 to 15 here but 15, 16, 19 and 20 in styleableS.
     */
    public static final int[] styleableUpperY3 =
    {
        16842901, 16842902, 16842903, 16842904, 16842906, 
        16842907, 16843105, 16843106, 16843107, 16843108, 
        16843692, 16844165, 2130903342, 2130903351, 2130903671, 
        2130903699
    };
    /**
     * 50 entries at positions 0 to 49, so this array and styleableT are the only ones that can be
     * read at the highest constant, 49. Here that position gives the final value, 2130903619.
     */
    public static final int[] styleableM4 =
    {
        16842906, 16843088, 2130903125, 2130903126, 2130903127, 
        2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 
        2130903133, 2130903134, 2130903252, 2130903253, 2130903254, 
        2130903255, 2130903256, 2130903257, 2130903301, 2130903302, 
        2130903303, 2130903304, 2130903305, 2130903306, 2130903310, 
        2130903311, 2130903312, 2130903313, 2130903314, 2130903315, 
        2130903358, 2130903359, 2130903360, 2130903361, 2130903365, 
        2130903366, 2130903367, 2130903368, 2130903554, 2130903555, 
        2130903556, 2130903557, 2130903558, 2130903590, 2130903593, 
        2130903615, 2130903616, 2130903617, 2130903618, 2130903619
    };
    public static final int[] styleableJ5 =
    {
        16842804, 2130903307, 2130903308
    };
    /**
     * 30 entries at positions 0 to 29. It repeats the run 2130903227 to 2130903232 found in
     * styleableA, at positions 5 to 10 here against 3 to 8 there.
     */
    public static final int[] styleableN5 =
    {
        16842927, 16843072, 2130903141, 2130903195, 2130903196, 
        2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 
        2130903232, 2130903509, 2130903510, 2130903532, 2130903536, 
        2130903539, 2130903540, 2130903561, 2130903634, 2130903635, 
        2130903636, 2130903714, 2130903716, 2130903717, 2130903718, 
        2130903719, 2130903720, 2130903721, 2130903722, 2130903723
    };
    public static final int[] styleableO5 =
    {
        16842752, 16842970, 2130903548, 2130903549, 2130903703
    };
    public static final int[] styleableP5 =
    {
        16842964, 2130903101, 2130903102
    };
    public static final int[] styleableQ5 =
    {
        16842948
    };
    /**
     * Three entries at positions 0 to 2. Its first value, 16842960, also appears in styleableI,
     * styleableR2 and styleableS2, at positions 0, 1 and 2 respectively.
     */
    public static final int[] styleableR5 =
    {
        16842960, 16842994, 16842995
    };
}
