/*
 * Defines a table of named int values and int arrays as public static fields, with no methods.
 * Other code reads them directly through the class name. The scalar fields fall into loose runs by
 * name letter and trailing digit, and the same numbers repeat across those runs, so a value alone
 * does not point back to one field. Each array lists its numbers in ascending order. Values are
 * set when the class is initialized on first use, and fields written without a value start at 0.
 * Because no field is final, any later assignment is seen by every reader in the program.
 */
package app.ids;

/**
 * Declared abstract but with no abstract members, so it cannot be created with new. Every member
 * is static, so no instance is ever needed to read one.
 */
public abstract class ResourceIds {
    /**
     * Not final, so this is not a compile-time constant. Readers fetch the current value at run
     * time rather than having 18 copied into their own code. The same 18 is also stored in ID_E4,
     * ID_I1 and ID_b0.
     */
    public static int ID_A = 18;

    /**
     * The name pattern does not fix the value: ID_A1 is 10 and ID_B1 is 11, yet ID_P1 drops back
     * to 1, so these numbers cannot be worked out from their names.
     */
    public static int ID_A1 = 10;

    /**
     * Among capital-letter fields ending in 2, the values run 4, 6, 7, 8, 9, 10 from ID_A2 to
     * ID_F2, skipping 5.
     */
    public static int ID_A2 = 4;

    /**
     * No initializer, so it holds the int default 0. That makes the capital suffix-3 fields count
     * 0 through 9 from ID_A3 to ID_J3.
     */
    public static int ID_A3;

    /**
     * Capital suffix-4 fields climb by one per letter, from 14 here to 39 at ID_Z4 (14 + 25
     * letters). Inserting a letter in the middle would need every later value shifted to keep that
     * run.
     */
    public static int ID_A4 = 14;

    /**
     * Capital suffix-5 fields run 68 to 74 from ID_A5 to ID_G5, just above the lower-case suffix-5
     * run that ends at ID_z5 = 67.
     */
    public static int ID_A5 = 68;

    /**
     * Plain capital-letter fields run 18 to 22 from ID_A to ID_E. ID_F then jumps to 24, so 23 is
     * not used in this run, and from ID_K on the run restarts at 1.
     */
    public static int ID_B = 19;

    /**
     * Left at the default 0, one below ID_C0 and ID_F0 and two below ID_G0. Reading it before any
     * assignment gives 0, not an error.
     */
    public static int ID_B0;

    public static int ID_B1 = 11;

    public static int ID_B2 = 6;

    public static int ID_B3 = 1;

    public static int ID_B4 = 15;

    public static int ID_B5 = 69;

    public static int ID_C = 20;

    /**
     * ID_C0 and ID_F0 share the value 1, so a comparison against 1 matches both names equally.
     */
    public static int ID_C0 = 1;

    public static int ID_C1 = 12;

    public static int ID_C2 = 7;

    public static int ID_C3 = 2;

    public static int ID_C4 = 16;

    public static int ID_C5 = 70;

    public static int ID_D = 21;

    public static int ID_D1 = 13;

    public static int ID_D2 = 8;

    public static int ID_D3 = 3;

    public static int ID_D4 = 17;

    public static int ID_D5 = 71;

    public static int ID_E = 22;

    /**
     * No initializer, so like ID_B0 it reads as 0.
     */
    public static int ID_E0;

    public static int ID_E1 = 14;

    public static int ID_E2 = 9;

    public static int ID_E3 = 4;

    public static int ID_E4 = 18;

    public static int ID_E5 = 72;

    public static int ID_F = 24;

    public static int ID_F0 = 1;

    public static int ID_F1 = 15;

    public static int ID_F2 = 10;

    public static int ID_F3 = 5;

    public static int ID_F4 = 19;

    public static int ID_F5 = 73;

    public static int ID_G0 = 2;

    public static int ID_G1 = 16;

    public static int ID_G3 = 6;

    public static int ID_G4 = 20;

    public static int ID_G5 = 74;

    public static int ID_H;

    public static int ID_H1 = 17;

    public static int ID_H3 = 7;

    public static int ID_H4 = 21;

    public static int ID_I1 = 18;

    public static int ID_I2;

    public static int ID_I3 = 8;

    public static int ID_I4 = 22;

    /**
     * Default 0, while the suffix-5 fields around it hold 68 to 74 and then 1 and 2.
     */
    public static int ID_I5;

    public static int ID_J;

    public static int ID_J1 = 19;

    /**
     * Suffix-2 values restart here: ID_J2, ID_K2 and ID_L2 hold 1, 2, 3, after ID_F2 reached 10.
     */
    public static int ID_J2 = 1;

    public static int ID_J3 = 9;

    public static int ID_J4 = 23;

    /**
     * ID_J5 = 1 and ID_K5 = 2 follow ID_G5 = 74 instead of continuing from it, so suffix-5 numbers
     * are not ordered by letter.
     */
    public static int ID_J5 = 1;

    public static int ID_K = 1;

    /**
     * The capital suffix-1 run counts up by one from ID_A1 = 10 to ID_J1 = 19, then ID_K1 is 21,
     * leaving 20 unused by this run.
     */
    public static int ID_K1 = 21;

    public static int ID_K2 = 2;

    public static int ID_K4 = 24;

    public static int ID_K5 = 2;

    public static int ID_L = 2;

    public static int ID_L1 = 22;

    public static int ID_L2 = 3;

    public static int ID_L4 = 25;

    public static int ID_M = 3;

    /**
     * Default 0. ID_N0 below it is 1, and neither value is derived from the other.
     */
    public static int ID_M0;

    public static int ID_M1 = 23;

    /**
     * Suffix-3 values restart here as well: ID_M3 to ID_Q3 run 2 to 6, and later ID_V3 to ID_Z3
     * run 1 to 5, so several suffix-3 names share each number.
     */
    public static int ID_M3 = 2;

    public static int ID_M4 = 26;

    public static int ID_N = 4;

    public static int ID_N0 = 1;

    public static int ID_N2;

    public static int ID_N3 = 3;

    public static int ID_N4 = 27;

    public static int ID_O = 5;

    /**
     * No initializer, so 0, which lies between ID_M1 = 23 and ID_P1 = 1.
     */
    public static int ID_O1;

    public static int ID_O2 = 1;

    public static int ID_O3 = 4;

    public static int ID_O4 = 28;

    public static int ID_P = 6;

    /**
     * From here to ID_T1 the values are 1 to 5, the same numbers that lower-case ID_j1 to ID_n1
     * hold, so equal values under different names occur throughout this table.
     */
    public static int ID_P1 = 1;

    public static int ID_P3 = 5;

    public static int ID_P4 = 29;

    public static int ID_Q = 7;

    /**
     * Default 0. ID_Q2 a few fields down is also left at 0.
     */
    public static int ID_Q0;

    public static int ID_Q1 = 2;

    public static int ID_Q2;

    public static int ID_Q3 = 6;

    public static int ID_Q4 = 30;

    public static int ID_R = 8;

    public static int ID_R1 = 3;

    public static int ID_R2 = 1;

    public static int ID_R4 = 31;

    public static int ID_S = 9;

    public static int ID_S1 = 4;

    public static int ID_S4 = 32;

    public static int ID_T = 10;

    public static int ID_T1 = 5;

    /**
     * No initializer, so 0. ID_U2 below is 1.
     */
    public static int ID_T2;

    public static int ID_T4 = 33;

    public static int ID_U = 11;

    public static int ID_U0;

    public static int ID_U2 = 1;

    /**
     * Default 0, one below ID_V3 = 1, where the second suffix-3 restart begins.
     */
    public static int ID_U3;

    public static int ID_U4 = 34;

    public static int ID_V = 12;

    public static int ID_V0 = 1;

    public static int ID_V1;

    public static int ID_V3 = 1;

    public static int ID_V4 = 35;

    public static int ID_W = 13;

    /**
     * ID_V0 is 1 and ID_W0 is 2, the same pair that ID_F0 and ID_G0 hold.
     */
    public static int ID_W0 = 2;

    public static int ID_W1 = 2;

    public static int ID_W3 = 2;

    public static int ID_W4 = 36;

    public static int ID_X = 14;

    public static int ID_X1 = 4;

    /**
     * Default 0, while ID_Y2 and ID_Z2 continue at 1 and 2.
     */
    public static int ID_X2;

    public static int ID_X3 = 3;

    public static int ID_X4 = 37;

    public static int ID_Y = 15;

    public static int ID_Y1 = 7;

    public static int ID_Y2 = 1;

    public static int ID_Y3 = 4;

    public static int ID_Y4 = 38;

    public static int ID_Z = 16;

    public static int ID_Z2 = 2;

    public static int ID_Z3 = 5;

    public static int ID_Z4 = 39;

    /**
     * Lower-case suffix-0 fields count up from 17 here to 37 at ID_u0 (17 + 20). ID_v0 is then 39,
     * so 38 is skipped, and the run ends at ID_x0 = 41.
     */
    public static int ID_a0 = 17;

    public static int ID_a2 = 1;

    public static int ID_a3 = 3;

    /**
     * Lower-case suffix-4 values start at 6 and reach 9 at ID_d4. ID_n4 restarts at 1 and climbs
     * to 13 at ID_z4, while ID_f4, ID_k4 and ID_m4 have no initializer and read 0.
     */
    public static int ID_a4 = 6;

    /**
     * Lower-case suffix-5 values climb by one per letter from 40 to 62 at ID_w5. ID_x5 is 65, and
     * no field in this class holds 63 or 64.
     */
    public static int ID_a5 = 40;

    public static int ID_b0 = 18;

    public static int ID_b1;

    public static int ID_b2 = 2;

    public static int ID_b3 = 4;

    public static int ID_b4 = 7;

    public static int ID_b5 = 41;

    public static int ID_c0 = 19;

    /**
     * Lower-case suffix-1 values are 1 to 4 from ID_c1 to ID_f1. ID_j1 to ID_o1 repeat 1 to 6,
     * ID_q1 reads 0, and ID_r1 to ID_z1 run 1 to 9.
     */
    public static int ID_c1 = 1;

    public static int ID_c2 = 3;

    public static int ID_c4 = 8;

    public static int ID_c5 = 42;

    public static int ID_d0 = 20;

    public static int ID_d1 = 2;

    public static int ID_d2 = 4;

    public static int ID_d3;

    public static int ID_d4 = 9;

    public static int ID_d5 = 43;

    public static int ID_e0 = 21;

    public static int ID_e1 = 3;

    public static int ID_e2 = 5;

    /**
     * ID_e3 and ID_f3 are 1 and 2, and ID_j3 to ID_m3 repeat 1 to 4, so lower-case suffix-3 names
     * share values with one another.
     */
    public static int ID_e3 = 1;

    public static int ID_e5 = 44;

    public static int ID_f0 = 22;

    public static int ID_f1 = 4;

    /**
     * ID_e2 is 5 and ID_f2 is 7, so 6 is skipped in the run that starts at ID_a2 = 1 and ends at
     * ID_i2 = 10.
     */
    public static int ID_f2 = 7;

    public static int ID_f3 = 2;

    public static int ID_f4;

    public static int ID_f5 = 45;

    public static int ID_g0 = 23;

    public static int ID_g2 = 8;

    public static int ID_g5 = 46;

    public static int ID_h0 = 24;

    public static int ID_h2 = 9;

    public static int ID_h5 = 47;

    /**
     * No initializer, so 0, one below ID_j = 1. The plain lower-case fields then count up by one
     * to ID_z = 17.
     */
    public static int ID_i;

    public static int ID_i0 = 25;

    public static int ID_i1;

    public static int ID_i2 = 10;

    public static int ID_i3;

    public static int ID_i5 = 48;

    public static int ID_j = 1;

    public static int ID_j0 = 26;

    public static int ID_j1 = 1;

    public static int ID_j3 = 1;

    public static int ID_j5 = 49;

    public static int ID_k = 2;

    public static int ID_k0 = 27;

    public static int ID_k1 = 2;

    /**
     * Default 0. The suffix-2 run picks up again at ID_l2 = 1 and reaches 9 at ID_t2.
     */
    public static int ID_k2;

    public static int ID_k3 = 2;

    public static int ID_k4;

    public static int ID_k5 = 50;

    public static int ID_l = 3;

    public static int ID_l0 = 28;

    public static int ID_l1 = 3;

    public static int ID_l2 = 1;

    public static int ID_l3 = 3;

    public static int ID_l5 = 51;

    public static int ID_m = 4;

    public static int ID_m0 = 29;

    public static int ID_m1 = 4;

    public static int ID_m2 = 2;

    public static int ID_m3 = 4;

    public static int ID_m4;

    public static int ID_m5 = 52;

    public static int ID_n = 5;

    public static int ID_n0 = 30;

    public static int ID_n1 = 5;

    public static int ID_n2 = 3;

    public static int ID_n4 = 1;

    public static int ID_n5 = 53;

    public static int ID_o = 6;

    public static int ID_o0 = 31;

    public static int ID_o1 = 6;

    public static int ID_o2 = 4;

    public static int ID_o4 = 2;

    public static int ID_o5 = 54;

    public static int ID_p = 7;

    public static int ID_p0 = 32;

    public static int ID_p2 = 5;

    public static int ID_p4 = 3;

    public static int ID_p5 = 55;

    public static int ID_q = 8;

    public static int ID_q0 = 33;

    public static int ID_q1;

    public static int ID_q2 = 6;

    public static int ID_q4 = 4;

    public static int ID_q5 = 56;

    public static int ID_r = 9;

    public static int ID_r0 = 34;

    public static int ID_r1 = 1;

    public static int ID_r2 = 7;

    public static int ID_r4 = 5;

    public static int ID_r5 = 57;

    public static int ID_s = 10;

    public static int ID_s0 = 35;

    public static int ID_s1 = 2;

    public static int ID_s2 = 8;

    public static int ID_s3;

    public static int ID_s4 = 6;

    public static int ID_s5 = 58;

    public static int ID_t = 11;

    public static int ID_t0 = 36;

    public static int ID_t1 = 3;

    public static int ID_t2 = 9;

    public static int ID_t4 = 7;

    public static int ID_t5 = 59;

    public static int ID_u = 12;

    public static int ID_u0 = 37;

    public static int ID_u1 = 4;

    public static int ID_u4 = 8;

    public static int ID_u5 = 60;

    public static int ID_v = 13;

    /**
     * Skips 38: ID_u0 is 37 and this is 39.
     */
    public static int ID_v0 = 39;

    public static int ID_v1 = 5;

    public static int ID_v4 = 9;

    public static int ID_v5 = 61;

    public static int ID_w = 14;

    public static int ID_w0 = 40;

    public static int ID_w1 = 6;

    public static int ID_w2;

    public static int ID_w3;

    public static int ID_w4 = 10;

    public static int ID_w5 = 62;

    public static int ID_x = 15;

    public static int ID_x0 = 41;

    public static int ID_x1 = 7;

    public static int ID_x2 = 1;

    public static int ID_x4 = 11;

    /**
     * 65 follows ID_w5 = 62 with no field in between.
     */
    public static int ID_x5 = 65;

    public static int ID_y = 16;

    public static int ID_y1 = 8;

    public static int ID_y2 = 2;

    public static int ID_y4 = 12;

    public static int ID_y5 = 66;

    public static int ID_z = 17;

    public static int ID_z1 = 9;

    public static int ID_z2 = 3;

    public static int ID_z4 = 13;

    public static int ID_z5 = 67;

    /**
     * Nine values in ascending order, three below 17,000,000 followed by six above 2,130,000,000.
     * Every array in this class keeps ascending order. The array object is shared, so writing one
     * element changes it for every reader, and assigning a new array replaces it program-wide.
     */
    public static int[] ATTRS_a = {
        16842964,
        16843919,
        16844096,
        2130903484,
        2130903513,
        2130903798,
        2130903799,
        2130903800,
        2130904150
    };

    /**
     * Positions are fixed by the order written. Inserting or removing an entry moves the position
     * of every entry after it.
     */
    public static int[] ATTRS_b = {
        2130904141,
        2130904142,
        2130904146,
        2130904147
    };

    /**
     * Three consecutive numbers, 2130903794 to 2130903796.
     */
    public static int[] ATTRS_c = {
        2130903794,
        2130903795,
        2130903796
    };

    /**
     * 28 entries. The run from 2130903123 to 2130903140 has one gap, at 2130903129.
     */
    public static int[] ATTRS_d = {
        2130903101,
        2130903113,
        2130903123,
        2130903124,
        2130903125,
        2130903126,
        2130903127,
        2130903128,
        2130903130,
        2130903131,
        2130903132,
        2130903133,
        2130903134,
        2130903135,
        2130903136,
        2130903137,
        2130903138,
        2130903139,
        2130903140,
        2130903642,
        2130903643,
        2130903722,
        2130903889,
        2130903893,
        2130903975,
        2130903977,
        2130904388,
        2130904389
    };

    /**
     * 16 entries. Numbers are shared between arrays: 2130903667 also appears in ATTRS_Z0, and
     * 2130904350 appears in ATTRS_R3.
     */
    public static int[] ATTRS_e = {
        16843065,
        2130903627,
        2130903664,
        2130903667,
        2130903672,
        2130903903,
        2130904095,
        2130904097,
        2130904350,
        2130904353,
        2130904370,
        2130904398,
        2130904404,
        2130904406,
        2130904407,
        2130904408
    };

    /**
     * 2130903484 here also appears in ATTRS_a, ATTRS_K0, ATTRS_O0 and others. Each array is its
     * own object, so editing this one leaves those copies unchanged.
     */
    public static int[] ATTRS_f = {
        2130903081,
        2130903121,
        2130903484,
        2130903547,
        2130903548,
        2130903549,
        2130903550,
        2130903551,
        2130903552,
        2130903553,
        2130903631,
        2130903899,
        2130903968,
        2130903989,
        2130903991,
        2130903992,
        2130904049
    };

    /**
     * Ends with 2130904071 and 2130904082, a pair that recurs together in many arrays below and
     * makes up the whole of ATTRS_P2.
     */
    public static int[] ATTRS_g = {
        16843072,
        2130903356,
        2130903685,
        2130904071,
        2130904082
    };

    /**
     * 25 entries. Its first five values match the first five of ATTRS_L3, and the two arrays
     * differ after that. The run from 2130903147 to 2130903157 lacks 2130903153.
     */
    public static int[] ATTRS_h = {
        16843039,
        16843040,
        16843840,
        2130903121,
        2130903147,
        2130903148,
        2130903149,
        2130903150,
        2130903151,
        2130903152,
        2130903154,
        2130903155,
        2130903156,
        2130903157,
        2130903616,
        2130903827,
        2130903828,
        2130903829,
        2130903989,
        2130903991,
        2130903992,
        2130903996,
        2130904071,
        2130904082,
        2130904094
    };

    /**
     * Eleven consecutive numbers, 2130903206 through 2130903216, with no gaps.
     */
    public static int[] ATTRS_G = {
        2130903206,
        2130903207,
        2130903208,
        2130903209,
        2130903210,
        2130903211,
        2130903212,
        2130903213,
        2130903214,
        2130903215,
        2130903216
    };

    /**
     * 42 entries. 2130903226 and 2130903231 here also appear in ATTRS_u2.
     */
    public static int[] ATTRS_I = {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130903226,
        2130903227,
        2130903231,
        2130903232,
        2130903235,
        2130903236,
        2130903237,
        2130903239,
        2130903240,
        2130903241,
        2130903242,
        2130903243,
        2130903244,
        2130903245,
        2130903250,
        2130903251,
        2130903252,
        2130903254,
        2130903268,
        2130903269,
        2130903270,
        2130903271,
        2130903272,
        2130903273,
        2130903274,
        2130903501,
        2130903628,
        2130903646,
        2130903651,
        2130904051,
        2130904071,
        2130904082,
        2130904100,
        2130904270,
        2130904285
    };

    /**
     * Seven entries. 2130904068 and 2130904113 also appear in ATTRS_U1.
     */
    public static int[] ATTRS_y0 = {
        2130903225,
        2130903246,
        2130903247,
        2130903248,
        2130904068,
        2130904112,
        2130904113
    };

    public static int[] ATTRS_z0 = {
        2130903663,
        2130903666,
        2130903668,
        2130903670,
        2130903671
    };

    /**
     * Two entries with 2130903265 between them absent. That number opens ATTRS_D0 instead.
     */
    public static int[] ATTRS_A0 = {
        2130903264,
        2130903267
    };

    public static int[] ATTRS_D0 = {
        2130903265,
        2130903861,
        2130904069
    };

    /**
     * 33 entries. It opens with six consecutive values, 2130903280 to 2130903285, and later holds
     * the eleven-value run 2130903524 to 2130903534.
     */
    public static int[] ATTRS_H0 = {
        2130903280,
        2130903281,
        2130903282,
        2130903283,
        2130903284,
        2130903285,
        2130903396,
        2130903524,
        2130903525,
        2130903526,
        2130903527,
        2130903528,
        2130903529,
        2130903530,
        2130903531,
        2130903532,
        2130903533,
        2130903534,
        2130903546,
        2130903611,
        2130903892,
        2130904057,
        2130904059,
        2130904151,
        2130904162,
        2130904164,
        2130904320,
        2130904322,
        2130904323,
        2130904330,
        2130904331,
        2130904334,
        2130904337
    };

    public static int[] ATTRS_I0 = {
        2130903732,
        2130903733
    };

    /**
     * All three values also appear in ATTRS_h, and all but 2130903121 also appear in ATTRS_X0.
     */
    public static int[] ATTRS_J0 = {
        2130903121,
        2130903989,
        2130903996
    };

    public static int[] ATTRS_K0 = {
        2130903279,
        2130903484,
        2130903536,
        2130903537,
        2130903628,
        2130904100,
        2130904104
    };

    /**
     * Two entries. ATTRS_P0 holds only the first of them, 2130903145.
     */
    public static int[] ATTRS_L0 = {
        2130903145,
        2130903146
    };

    /**
     * 17 entries. It opens with 16842766, which also opens ATTRS_N1, ATTRS_U1, ATTRS_R3 and
     * ATTRS_l4.
     */
    public static int[] ATTRS_O0 = {
        16842766,
        2130903121,
        2130903122,
        2130903161,
        2130903484,
        2130903501,
        2130903554,
        2130903555,
        2130903628,
        2130903644,
        2130903891,
        2130904026,
        2130904051,
        2130904071,
        2130904082,
        2130904100,
        2130904384
    };

    /**
     * A one-element array, so index 0 is its only valid position and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] ATTRS_P0 = {
        2130903145
    };

    /**
     * Its last four values, 2130903825 and 2130903827 to 2130903829, are also the first four of
     * ATTRS_X0.
     */
    public static int[] ATTRS_R0 = {
        2130903121,
        2130903825,
        2130903827,
        2130903828,
        2130903829
    };

    public static int[] ATTRS_S0 = {
        2130903639,
        2130903803
    };

    public static int[] ATTRS_T0 = {
        16843017,
        16843264,
        2130903613
    };

    public static int[] ATTRS_X0 = {
        2130903825,
        2130903827,
        2130903828,
        2130903829,
        2130903989,
        2130903991,
        2130903992,
        2130903994,
        2130903996
    };

    /**
     * Its last value, 2130904369, also closes ATTRS_R3.
     */
    public static int[] ATTRS_Y0 = {
        2130903662,
        2130903669,
        2130904366,
        2130904368,
        2130904369
    };

    public static int[] ATTRS_Z0 = {
        2130903363,
        2130903364,
        2130903379,
        2130903667,
        2130903671
    };

    /**
     * Four consecutive values, 2130903114 to 2130903117, then 2130903121, which also appears in
     * ATTRS_f, ATTRS_h and many others.
     */
    public static int[] ATTRS_a1 = {
        2130903114,
        2130903115,
        2130903116,
        2130903117,
        2130903121
    };

    /**
     * Six consecutive numbers, 2130903830 through 2130903835.
     */
    public static int[] ATTRS_g1 = {
        2130903830,
        2130903831,
        2130903832,
        2130903833,
        2130903834,
        2130903835
    };

    public static int[] ATTRS_h1 = {
        16843296,
        16843916,
        2130903476,
        2130904107,
        2130904108,
        2130904109,
        2130904110
    };

    /**
     * 24 entries. It contains the four consecutive values 16843191 to 16843194, which also open
     * ATTRS_j2.
     */
    public static int[] ATTRS_p1 = {
        16842964,
        16843014,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130903121,
        2130903122,
        2130903406,
        2130903484,
        2130903645,
        2130903647,
        2130903649,
        2130903650,
        2130903652,
        2130903653,
        2130903985,
        2130904051,
        2130904071,
        2130904082,
        2130904153,
        2130904154,
        2130904336
    };

    /**
     * Differs from ATTRS_U1 at its third entry and in length: six entries here, eight there.
     */
    public static int[] ATTRS_N1 = {
        16842766,
        16843027,
        2130903193,
        2130903674,
        2130904071,
        2130904082
    };

    public static int[] ATTRS_U1 = {
        16842766,
        16843027,
        2130903224,
        2130903674,
        2130904068,
        2130904071,
        2130904082,
        2130904113
    };

    /**
     * Eleven entries, ending with three consecutive values, 2130904420 to 2130904422.
     */
    public static int[] ATTRS_Z1 = {
        16843277,
        2130903121,
        2130903434,
        2130903435,
        2130903436,
        2130903437,
        2130903974,
        2130904036,
        2130904420,
        2130904421,
        2130904422
    };

    public static int[] ATTRS_j2 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130903682,
        2130903696,
        2130903697,
        2130903704,
        2130903705,
        2130903710
    };

    public static int[] ATTRS_u2 = {
        16843237,
        2130903201,
        2130903226,
        2130903228,
        2130903229,
        2130903230,
        2130903231,
        2130904051,
        2130904071,
        2130904082,
        2130904143,
        2130904153,
        2130904154
    };

    /**
     * Contains both values of ATTRS_M2, 2130903196 and 2130904386. The latter is also the only
     * entry of ATTRS_g4.
     */
    public static int[] ATTRS_v2 = {
        16843015,
        2130903186,
        2130903188,
        2130903190,
        2130903191,
        2130903196,
        2130903217,
        2130903233,
        2130903502,
        2130903509,
        2130904386
    };

    public static int[] ATTRS_G2 = {
        2130904144,
        2130904145
    };

    public static int[] ATTRS_H2 = {
        2130903451,
        2130903453,
        2130903454,
        2130903456,
        2130903724
    };

    public static int[] ATTRS_M2 = {
        2130903196,
        2130904386
    };

    /**
     * Holds only the pair 2130904071 and 2130904082, which also ends ATTRS_g and appears inside
     * ATTRS_I, ATTRS_O0 and others.
     */
    public static int[] ATTRS_P2 = {
        2130904071,
        2130904082
    };

    public static int[] ATTRS_S2 = {
        2130903433,
        2130904152
    };

    /**
     * Two runs of consecutive values: 2130904295 to 2130904298, and 2130904355 to 2130904357.
     */
    public static int[] ATTRS_V2 = {
        2130904295,
        2130904296,
        2130904297,
        2130904298,
        2130904355,
        2130904356,
        2130904357
    };

    public static int[] ATTRS_W2 = {
        16843958,
        16844144,
        16844159,
        2130903609,
        2130903802
    };

    /**
     * Shares its last two values with ATTRS_W2 but starts with 16842804, which ATTRS_W2 does not
     * contain.
     */
    public static int[] ATTRS_c3 = {
        16842804,
        16844159,
        2130903802
    };

    public static int[] ATTRS_g3 = {
        2130903121,
        2130903266,
        2130903713
    };

    public static int[] ATTRS_h3 = {
        2130903822,
        2130903824,
        2130903968,
        2130904163,
        2130904321
    };

    public static int[] ATTRS_n3 = {
        16843093,
        16843097,
        16843173,
        2130903514,
        2130903515,
        2130903516,
        2130903517,
        2130903518,
        2130903521,
        2130903535,
        2130903826,
        2130904071
    };

    /**
     * 24 entries, densely packed between 2130903680 and 2130903721.
     */
    public static int[] ATTRS_o3 = {
        2130903079,
        2130903121,
        2130903484,
        2130903640,
        2130903641,
        2130903648,
        2130903680,
        2130903681,
        2130903683,
        2130903686,
        2130903688,
        2130903689,
        2130903693,
        2130903694,
        2130903695,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903717,
        2130903718,
        2130903721,
        2130903896,
        2130903898
    };

    public static int[] ATTRS_p3 = {
        2130903278,
        2130903388,
        2130903513,
        2130903520,
        2130903522,
        2130903523,
        2130903620,
        2130903621,
        2130903691,
        2130903703,
        2130903900,
        2130903989,
        2130903994,
        2130903996,
        2130904060,
        2130904071,
        2130904082,
        2130904160
    };

    /**
     * 38 entries. The block from 2130903695 to 2130903702 is contiguous.
     */
    public static int[] ATTRS_q3 = {
        16842931,
        16842964,
        16842973,
        16843039,
        2130903164,
        2130903453,
        2130903454,
        2130903474,
        2130903484,
        2130903498,
        2130903620,
        2130903681,
        2130903684,
        2130903687,
        2130903688,
        2130903689,
        2130903690,
        2130903695,
        2130903696,
        2130903697,
        2130903698,
        2130903699,
        2130903700,
        2130903701,
        2130903702,
        2130903706,
        2130903708,
        2130903710,
        2130903711,
        2130903898,
        2130904071,
        2130904082,
        2130904139,
        2130904156,
        2130904157,
        2130904158,
        2130904159,
        2130904345
    };

    /**
     * One entry, 2130903861, the same number that sits second in ATTRS_D0.
     */
    public static int[] ATTRS_r3 = {
        2130903861
    };

    public static int[] ATTRS_t3 = {
        2130903904,
        2130904387
    };

    public static int[] ATTRS_u3 = {
        2130903675
    };

    /**
     * One entry, 2130903153, the number that ATTRS_h skips in its run from 2130903147 to
     * 2130903157.
     */
    public static int[] ATTRS_v3 = {
        2130903153
    };

    public static int[] ATTRS_x3 = {
        16842804,
        16843039,
        16843087,
        16843088,
        2130903121,
        2130903439,
        2130903441,
        2130903484,
        2130903612,
        2130903629,
        2130903798,
        2130903799,
        2130903968,
        2130904153,
        2130904154,
        2130904267,
        2130904319
    };

    /**
     * 29 entries: seven below 17,000,000, then twenty-two above 2,130,000,000.
     */
    public static int[] ATTRS_y3 = {
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
        16843296,
        16843364,
        2130903091,
        2130903092,
        2130903104,
        2130903111,
        2130903121,
        2130903268,
        2130903355,
        2130903440,
        2130903617,
        2130903620,
        2130903629,
        2130903654,
        2130903725,
        2130904032,
        2130904033,
        2130904061,
        2130904062,
        2130904063,
        2130904161,
        2130904171,
        2130904385,
        2130904396
    };

    /**
     * Ten entries from 2130903401 to 2130903411, skipping 2130903406, which appears in ATTRS_p1
     * instead.
     */
    public static int[] ATTRS_z3 = {
        2130903401,
        2130903402,
        2130903403,
        2130903404,
        2130903405,
        2130903407,
        2130903408,
        2130903409,
        2130903410,
        2130903411
    };

    /**
     * Seven consecutive numbers, 2130903389 to 2130903395, followed by two pairs that also appear
     * together in other arrays here.
     */
    public static int[] ATTRS_K3 = {
        2130903389,
        2130903390,
        2130903391,
        2130903392,
        2130903393,
        2130903394,
        2130903395,
        2130904071,
        2130904082,
        2130904153,
        2130904154
    };

    public static int[] ATTRS_L3 = {
        16843039,
        16843040,
        16843840,
        2130903121,
        2130903147,
        2130903400,
        2130904071,
        2130904082
    };

    /**
     * 41 entries. 2130903716 and 2130903719 here are not consecutive, and 2130903717 and
     * 2130903718 appear in ATTRS_o3.
     */
    public static int[] ATTRS_R3 = {
        16842766,
        16842788,
        16842948,
        16843078,
        16843486,
        16843487,
        2130903218,
        2130903618,
        2130903619,
        2130903716,
        2130903719,
        2130903905,
        2130904292,
        2130904293,
        2130904294,
        2130904299,
        2130904300,
        2130904301,
        2130904305,
        2130904306,
        2130904307,
        2130904308,
        2130904309,
        2130904313,
        2130904314,
        2130904315,
        2130904316,
        2130904350,
        2130904351,
        2130904352,
        2130904354,
        2130904358,
        2130904359,
        2130904360,
        2130904361,
        2130904362,
        2130904363,
        2130904364,
        2130904365,
        2130904367,
        2130904369
    };

    /**
     * Three consecutive numbers, 2130904116 to 2130904118.
     */
    public static int[] ATTRS_S3 = {
        2130904116,
        2130904117,
        2130904118
    };

    public static int[] ATTRS_T3 = {
        16843039,
        2130903077,
        2130903094,
        2130903118,
        2130903121,
        2130903122,
        2130903484,
        2130903887,
        2130904071,
        2130904082
    };

    public static int[] ATTRS_e4 = {
        2130904409
    };

    public static int[] ATTRS_g4 = {
        2130904386
    };

    public static int[] ATTRS_h4 = {
        16842754,
        16842994,
        16843087
    };

    /**
     * 27 entries counting from 2130904176 to 2130904204, with 2130904198 and 2130904201 absent. A
     * position therefore equals its offset from 2130904176 only up to 2130904197, at index 21.
     */
    public static int[] ATTRS_i4 = {
        2130904176,
        2130904177,
        2130904178,
        2130904179,
        2130904180,
        2130904181,
        2130904182,
        2130904183,
        2130904184,
        2130904185,
        2130904186,
        2130904187,
        2130904188,
        2130904189,
        2130904190,
        2130904191,
        2130904192,
        2130904193,
        2130904194,
        2130904195,
        2130904196,
        2130904197,
        2130904199,
        2130904200,
        2130904202,
        2130904203,
        2130904204
    };

    public static int[] ATTRS_j4 = {
        2130904275
    };

    /**
     * 75 entries, the longest array in the class. It has several contiguous blocks, such as
     * 2130903169 to 2130903179 and 2130904132 to 2130904138.
     */
    public static int[] ATTRS_l4 = {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130903169,
        2130903170,
        2130903171,
        2130903172,
        2130903173,
        2130903174,
        2130903175,
        2130903176,
        2130903177,
        2130903178,
        2130903179,
        2130903412,
        2130903413,
        2130903414,
        2130903415,
        2130903416,
        2130903417,
        2130903420,
        2130903421,
        2130903490,
        2130903491,
        2130903492,
        2130903493,
        2130903494,
        2130903495,
        2130903496,
        2130903497,
        2130903503,
        2130903504,
        2130903505,
        2130903506,
        2130903507,
        2130903508,
        2130903510,
        2130903511,
        2130903519,
        2130903623,
        2130903624,
        2130903625,
        2130903626,
        2130903632,
        2130903633,
        2130903634,
        2130903635,
        2130903636,
        2130904000,
        2130904001,
        2130904002,
        2130904003,
        2130904004,
        2130904013,
        2130904014,
        2130904015,
        2130904022,
        2130904023,
        2130904024,
        2130904071,
        2130904082,
        2130904132,
        2130904133,
        2130904134,
        2130904135,
        2130904136,
        2130904137,
        2130904138,
        2130904168,
        2130904169,
        2130904170
    };

    /**
     * Starts with 16842804, like ATTRS_I, ATTRS_c3, ATTRS_x3, ATTRS_y3 and ATTRS_L5.
     */
    public static int[] ATTRS_H5 = {
        16842804,
        2130903499,
        2130903500
    };

    /**
     * Nine entries: seven values below 17,000,000, then two above 2,130,000,000, namely 2130903121
     * and 2130904099.
     */
    public static int[] ATTRS_L5 = {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130903121,
        2130904099
    };
}
