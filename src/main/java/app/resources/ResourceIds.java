/*
 * Holds two sets of fixed numbers as static members and nothing else: small int constants named by
 * a letter plus an optional digit or suffix, and int arrays whose entries fall in two far-apart
 * magnitude bands. No member computes a value or refers to another, so data only flows out to
 * whatever code reads these fields, and no call order is required. The int constants are
 * compile-time constants that javac copies into every class that reads them, while the arrays are
 * created once, when the class is initialized, and are then shared by all readers. Values repeat
 * across names, so a number alone does not tell which field it came from.
 */
package app.resources;

/**
 * Declared abstract with no explicit constructor, so new ResourceIds() does not compile and every
 * member is read through the class name. A subclass would inherit these same static fields rather
 * than copies of them.
 */
public abstract class ResourceIds {
	/**
	 * ATTR_A through ATTR_U form a run with one step per letter: ATTR_A is 6, ATTR_B is 7, and so
	 * on up to ATTR_U at 0x1A, which is 26. There is no plain ATTR_V, ATTR_W or ATTR_X. Because
	 * ATTR_A and ATTR_A3 are both 6, a switch cannot use both as case labels, since javac rejects
	 * the duplicate label. Across the whole class every int constant lies between 0 and 0x49 (73).
	 */
	public static final int ATTR_A = 0x06;
	/**
	 * Names ending in a bare 1 start small runs at zero: ATTR_A1, ATTR_B1 and ATTR_C1 are 0, 1 and
	 * 2, then ATTR_S1 and ATTR_T1 restart at 0 and 1, and ATTR_W1 is 0 again. More than thirty
	 * names in this class hold 0, so mapping a value back to a name cannot tell which one was
	 * meant.
	 */
	public static final int ATTR_A1 = 0x00;
	/**
	 * Since these are constant variables, a class that reads one stores the number itself, not a
	 * reference to this field, so changing a value here has no effect on an already compiled
	 * reader until that reader is recompiled. For the bare-3 names, ATTR_A3 to ATTR_D3 run 6 to 9,
	 * ATTR_G3 to ATTR_K3 run 0 to 4, ATTR_L3 jumps to 6 with 5 skipped, ATTR_M3 to ATTR_P3 run 7
	 * to 10, and the pairs T3/U3 and W3/X3 are each 0 and 1.
	 */
	public static final int ATTR_A3 = 0x06;
	/**
	 * Bare-4 names: ATTR_A4, ATTR_B4 and ATTR_C4 are 2, 3 and 4; a second run starts at ATTR_E4 =
	 * 0 and climbs by one per letter through ATTR_T4 = 0x0F (15), so ATTR_C4 and ATTR_I4 share the
	 * value 4.
	 */
	public static final int ATTR_A4 = 0x02;
	/**
	 * Bare-5 names: ATTR_A5 to ATTR_D5 run 3 to 6, and a separate run goes from ATTR_H5 = 0 to
	 * ATTR_Q5 = 9, so, for example, ATTR_A5 and ATTR_K5 are both 3.
	 */
	public static final int ATTR_A5 = 0x03;
	/**
	 * Bare-6 names cover all 26 letters without a gap: ATTR_A6 is 9 and each following letter adds
	 * one, ending at ATTR_Z6 = 0x22 (34). The only other family with every letter present is the
	 * underscore-7 one.
	 */
	public static final int ATTR_A6 = 0x09;
	/**
	 * Bare-7 names sit above the rest. ATTR_A7 is 0x3D (61), one past ATTR_Z_7 at 60. ATTR_B7 then
	 * jumps to 0x40 (64), leaving 62 and 63 unused by this run, and ATTR_C7 to ATTR_K7 continue
	 * from 65 to 73. There is no ATTR_L7, and ATTR_M7, ATTR_N7 and ATTR_O7 restart at 0, 1 and 2.
	 */
	public static final int ATTR_A7 = 0x3D;
	/**
	 * Underscore-0 names: ATTR_A_0 is 2 on its own, then ATTR_C_0 to ATTR_X_0 rise one per letter
	 * from 0 to 0x15 (21), and ATTR_Y_0 is 0x17 (23), skipping 22. As a result ATTR_A_0 and
	 * ATTR_E_0 are equal.
	 */
	public static final int ATTR_A_0 = 0x02;
	/**
	 * Underscore-1 names rise one per letter from ATTR_A_1 = 0x15 (21) to ATTR_Q_1 = 0x25 (37).
	 * ATTR_R_1 is 0x27 (39), skipping 38, and ATTR_S_1 and ATTR_T_1 follow at 40 and 41. ATTR_X_1
	 * and ATTR_Y_1 start over at 0 and 1. ATTR_A_1 equals ATTR_X_0, as both are 21.
	 */
	public static final int ATTR_A_1 = 0x15;
	/**
	 * The underscore makes a different constant, not just a different spelling: ATTR_A3 is 6 while
	 * ATTR_A_3 is 0x10 (16). Underscore-3 names: A_3 is 16, and B_3 to D_3 run 19 to 21; F_3 to
	 * I_3 run 0 to 3; K_3 starts at 1 and reaches O_3 = 5, P_3 is 7 with 6 skipped, and Q_3 to S_3
	 * run 8 to 10; U_3 to Z_3 run 0 to 5.
	 */
	public static final int ATTR_A_3 = 0x10;
	/**
	 * Underscore-4 names come in short runs that each start at 0: A_4 to C_4 are 0 to 2, E_4 to
	 * G_4 are 0 to 2, J_4 to N_4 are 0 to 4, and Y_4 and Z_4 are 0 and 1.
	 */
	public static final int ATTR_A_4 = 0x00;
	/**
	 * Underscore-7 names cover all 26 letters in one unbroken run: ATTR_A_7 is 0x23 (35) and
	 * ATTR_Z_7 is 0x3C (60), with each letter one higher than the last. ATTR_A7 carries the count
	 * on to 61.
	 */
	public static final int ATTR_A_7 = 0x23;
	public static final int ATTR_B = 0x07;
	public static final int ATTR_B1 = 0x01;
	public static final int ATTR_B3 = 0x07;
	public static final int ATTR_B4 = 0x03;
	public static final int ATTR_B5 = 0x04;
	public static final int ATTR_B6 = 0x0A;
	public static final int ATTR_B7 = 0x40;
	public static final int ATTR_B_1 = 0x16;
	/**
	 * Underscore-2 names form two runs from 0: ATTR_B_2 to ATTR_D_2 are 0 to 2, and ATTR_V_2 to
	 * ATTR_Z_2 are 0 to 4.
	 */
	public static final int ATTR_B_2 = 0x00;
	public static final int ATTR_B_3 = 0x13;
	public static final int ATTR_B_4 = 0x01;
	/**
	 * Underscore-6 names: ATTR_B_6 to ATTR_L_6 rise from 0 to 10, then ATTR_M_6 is 12 and ATTR_N_6
	 * is 14, skipping 11 and 13. ATTR_P_6 is 0 on its own, and ATTR_R_6 to ATTR_Z_6 run again from
	 * 0 to 8.
	 */
	public static final int ATTR_B_6 = 0x00;
	public static final int ATTR_B_7 = 0x24;
	public static final int ATTR_C = 0x08;
	public static final int ATTR_C1 = 0x02;
	/**
	 * Bare-2 names: ATTR_C2 to ATTR_I2 run 0 to 6. There is no ATTR_J2, and ATTR_K2 restarts at 0
	 * and rises one per letter through ATTR_Z2 = 0x0F (15).
	 */
	public static final int ATTR_C2 = 0x00;
	public static final int ATTR_C3 = 0x08;
	public static final int ATTR_C4 = 0x04;
	public static final int ATTR_C5 = 0x05;
	public static final int ATTR_C6 = 0x0B;
	public static final int ATTR_C7 = 0x41;
	public static final int ATTR_C_0 = 0x00;
	public static final int ATTR_C_1 = 0x17;
	public static final int ATTR_C_2 = 0x01;
	public static final int ATTR_C_3 = 0x14;
	public static final int ATTR_C_4 = 0x02;
	/**
	 * Underscore-5 names: ATTR_C_5, ATTR_G_5 and ATTR_J_5 are each 0, ATTR_N_5 to ATTR_W_5 run 0
	 * to 9, and ATTR_Z_5 is 2.
	 */
	public static final int ATTR_C_5 = 0x00;
	public static final int ATTR_C_6 = 0x01;
	public static final int ATTR_C_7 = 0x25;
	public static final int ATTR_D = 0x09;
	/**
	 * Bare-0 names: ATTR_D0 and ATTR_G0 are both 0, ATTR_H0 is 1, and ATTR_I0 is 3 with 2 skipped.
	 * From ATTR_J0 = 4, each letter adds one up to ATTR_Z0 = 0x14 (20).
	 */
	public static final int ATTR_D0 = 0x00;
	public static final int ATTR_D2 = 0x01;
	public static final int ATTR_D3 = 0x09;
	public static final int ATTR_D5 = 0x06;
	public static final int ATTR_D6 = 0x0C;
	public static final int ATTR_D7 = 0x42;
	public static final int ATTR_D_0 = 0x01;
	public static final int ATTR_D_1 = 0x18;
	public static final int ATTR_D_2 = 0x02;
	public static final int ATTR_D_3 = 0x15;
	public static final int ATTR_D_6 = 0x02;
	public static final int ATTR_D_7 = 0x26;
	public static final int ATTR_E = 0x0A;
	public static final int ATTR_E2 = 0x02;
	public static final int ATTR_E4 = 0x00;
	public static final int ATTR_E6 = 0x0D;
	public static final int ATTR_E7 = 0x43;
	public static final int ATTR_E_0 = 0x02;
	public static final int ATTR_E_1 = 0x19;
	public static final int ATTR_E_4 = 0x00;
	public static final int ATTR_E_6 = 0x03;
	public static final int ATTR_E_7 = 0x27;
	public static final int ATTR_F = 0x0B;
	public static final int ATTR_F2 = 0x03;
	public static final int ATTR_F4 = 0x01;
	public static final int ATTR_F6 = 0x0E;
	public static final int ATTR_F7 = 0x44;
	public static final int ATTR_F_0 = 0x03;
	public static final int ATTR_F_1 = 0x1A;
	public static final int ATTR_F_3 = 0x00;
	public static final int ATTR_F_4 = 0x01;
	public static final int ATTR_F_6 = 0x04;
	public static final int ATTR_F_7 = 0x28;
	public static final int ATTR_G = 0x0C;
	public static final int ATTR_G0 = 0x00;
	public static final int ATTR_G2 = 0x04;
	public static final int ATTR_G3 = 0x00;
	public static final int ATTR_G4 = 0x02;
	public static final int ATTR_G6 = 0x0F;
	public static final int ATTR_G7 = 0x45;
	public static final int ATTR_G_0 = 0x04;
	public static final int ATTR_G_1 = 0x1B;
	public static final int ATTR_G_3 = 0x01;
	public static final int ATTR_G_4 = 0x02;
	public static final int ATTR_G_5 = 0x00;
	public static final int ATTR_G_6 = 0x05;
	public static final int ATTR_G_7 = 0x29;
	public static final int ATTR_H = 0x0D;
	public static final int ATTR_H0 = 0x01;
	public static final int ATTR_H2 = 0x05;
	public static final int ATTR_H3 = 0x01;
	public static final int ATTR_H4 = 0x03;
	public static final int ATTR_H5 = 0x00;
	public static final int ATTR_H6 = 0x10;
	public static final int ATTR_H7 = 0x46;
	public static final int ATTR_H_0 = 0x05;
	public static final int ATTR_H_1 = 0x1C;
	public static final int ATTR_H_3 = 0x02;
	public static final int ATTR_H_6 = 0x06;
	public static final int ATTR_H_7 = 0x2A;
	public static final int ATTR_I = 0x0E;
	public static final int ATTR_I0 = 0x03;
	public static final int ATTR_I2 = 0x06;
	public static final int ATTR_I3 = 0x02;
	public static final int ATTR_I4 = 0x04;
	public static final int ATTR_I5 = 0x01;
	public static final int ATTR_I6 = 0x11;
	public static final int ATTR_I7 = 0x47;
	public static final int ATTR_I_0 = 0x06;
	public static final int ATTR_I_1 = 0x1D;
	public static final int ATTR_I_3 = 0x03;
	public static final int ATTR_I_6 = 0x07;
	public static final int ATTR_I_7 = 0x2B;
	public static final int ATTR_J = 0x0F;
	public static final int ATTR_J0 = 0x04;
	public static final int ATTR_J3 = 0x03;
	public static final int ATTR_J4 = 0x05;
	public static final int ATTR_J5 = 0x02;
	public static final int ATTR_J6 = 0x12;
	public static final int ATTR_J7 = 0x48;
	public static final int ATTR_J_0 = 0x07;
	public static final int ATTR_J_1 = 0x1E;
	public static final int ATTR_J_4 = 0x00;
	public static final int ATTR_J_5 = 0x00;
	public static final int ATTR_J_6 = 0x08;
	public static final int ATTR_J_7 = 0x2C;
	public static final int ATTR_K = 0x10;
	public static final int ATTR_K0 = 0x05;
	public static final int ATTR_K2 = 0x00;
	public static final int ATTR_K3 = 0x04;
	public static final int ATTR_K4 = 0x06;
	public static final int ATTR_K5 = 0x03;
	public static final int ATTR_K6 = 0x13;
	public static final int ATTR_K7 = 0x49;
	public static final int ATTR_K_0 = 0x08;
	public static final int ATTR_K_1 = 0x1F;
	public static final int ATTR_K_3 = 0x01;
	public static final int ATTR_K_4 = 0x01;
	public static final int ATTR_K_6 = 0x09;
	public static final int ATTR_K_7 = 0x2D;
	public static final int ATTR_L = 0x11;
	public static final int ATTR_L0 = 0x06;
	public static final int ATTR_L2 = 0x01;
	public static final int ATTR_L3 = 0x06;
	public static final int ATTR_L4 = 0x07;
	public static final int ATTR_L5 = 0x04;
	public static final int ATTR_L6 = 0x14;
	public static final int ATTR_L_0 = 0x09;
	public static final int ATTR_L_1 = 0x20;
	public static final int ATTR_L_3 = 0x02;
	public static final int ATTR_L_4 = 0x02;
	public static final int ATTR_L_6 = 0x0A;
	public static final int ATTR_L_7 = 0x2E;
	public static final int ATTR_M = 0x12;
	public static final int ATTR_M0 = 0x07;
	public static final int ATTR_M2 = 0x02;
	public static final int ATTR_M3 = 0x07;
	public static final int ATTR_M4 = 0x08;
	public static final int ATTR_M5 = 0x05;
	public static final int ATTR_M6 = 0x15;
	public static final int ATTR_M7 = 0x00;
	public static final int ATTR_M_0 = 0x0A;
	public static final int ATTR_M_1 = 0x21;
	public static final int ATTR_M_3 = 0x03;
	public static final int ATTR_M_4 = 0x03;
	public static final int ATTR_M_6 = 0x0C;
	public static final int ATTR_M_7 = 0x2F;
	public static final int ATTR_N = 0x13;
	public static final int ATTR_N0 = 0x08;
	public static final int ATTR_N2 = 0x03;
	public static final int ATTR_N3 = 0x08;
	public static final int ATTR_N4 = 0x09;
	public static final int ATTR_N5 = 0x06;
	public static final int ATTR_N6 = 0x16;
	public static final int ATTR_N7 = 0x01;
	public static final int ATTR_N_0 = 0x0B;
	public static final int ATTR_N_1 = 0x22;
	public static final int ATTR_N_3 = 0x04;
	public static final int ATTR_N_4 = 0x04;
	public static final int ATTR_N_5 = 0x00;
	public static final int ATTR_N_6 = 0x0E;
	public static final int ATTR_N_7 = 0x30;
	public static final int ATTR_O = 0x14;
	public static final int ATTR_O0 = 0x09;
	public static final int ATTR_O2 = 0x04;
	public static final int ATTR_O3 = 0x09;
	public static final int ATTR_O4 = 0x0A;
	public static final int ATTR_O5 = 0x07;
	public static final int ATTR_O6 = 0x17;
	public static final int ATTR_O7 = 0x02;
	public static final int ATTR_O_0 = 0x0C;
	public static final int ATTR_O_1 = 0x23;
	public static final int ATTR_O_3 = 0x05;
	public static final int ATTR_O_5 = 0x01;
	public static final int ATTR_O_7 = 0x31;
	public static final int ATTR_P = 0x15;
	public static final int ATTR_P0 = 0x0A;
	public static final int ATTR_P2 = 0x05;
	public static final int ATTR_P3 = 0x0A;
	public static final int ATTR_P4 = 0x0B;
	public static final int ATTR_P5 = 0x08;
	public static final int ATTR_P6 = 0x18;
	public static final int ATTR_P_0 = 0x0D;
	public static final int ATTR_P_1 = 0x24;
	public static final int ATTR_P_3 = 0x07;
	public static final int ATTR_P_5 = 0x02;
	public static final int ATTR_P_6 = 0x00;
	public static final int ATTR_P_7 = 0x32;
	public static final int ATTR_Q = 0x16;
	public static final int ATTR_Q0 = 0x0B;
	public static final int ATTR_Q2 = 0x06;
	public static final int ATTR_Q4 = 0x0C;
	public static final int ATTR_Q5 = 0x09;
	public static final int ATTR_Q6 = 0x19;
	public static final int ATTR_Q_0 = 0x0E;
	public static final int ATTR_Q_1 = 0x25;
	public static final int ATTR_Q_3 = 0x08;
	public static final int ATTR_Q_5 = 0x03;
	public static final int ATTR_Q_7 = 0x33;
	public static final int ATTR_R = 0x17;
	public static final int ATTR_R0 = 0x0C;
	public static final int ATTR_R2 = 0x07;
	public static final int ATTR_R4 = 0x0D;
	public static final int ATTR_R6 = 0x1A;
	public static final int ATTR_R_0 = 0x0F;
	public static final int ATTR_R_1 = 0x27;
	public static final int ATTR_R_3 = 0x09;
	public static final int ATTR_R_5 = 0x04;
	public static final int ATTR_R_6 = 0x00;
	public static final int ATTR_R_7 = 0x34;
	public static final int ATTR_S = 0x18;
	public static final int ATTR_S0 = 0x0D;
	public static final int ATTR_S1 = 0x00;
	public static final int ATTR_S2 = 0x08;
	public static final int ATTR_S4 = 0x0E;
	public static final int ATTR_S6 = 0x1B;
	public static final int ATTR_S_0 = 0x10;
	public static final int ATTR_S_1 = 0x28;
	public static final int ATTR_S_3 = 0x0A;
	public static final int ATTR_S_5 = 0x05;
	public static final int ATTR_S_6 = 0x01;
	public static final int ATTR_S_7 = 0x35;
	public static final int ATTR_T = 0x19;
	public static final int ATTR_T0 = 0x0E;
	public static final int ATTR_T1 = 0x01;
	public static final int ATTR_T2 = 0x09;
	public static final int ATTR_T3 = 0x00;
	public static final int ATTR_T4 = 0x0F;
	public static final int ATTR_T6 = 0x1C;
	public static final int ATTR_T_0 = 0x11;
	public static final int ATTR_T_1 = 0x29;
	public static final int ATTR_T_5 = 0x06;
	public static final int ATTR_T_6 = 0x02;
	public static final int ATTR_T_7 = 0x36;
	public static final int ATTR_U = 0x1A;
	public static final int ATTR_U0 = 0x0F;
	public static final int ATTR_U2 = 0x0A;
	public static final int ATTR_U3 = 0x01;
	public static final int ATTR_U6 = 0x1D;
	/**
	 * The _ALT names rise one per letter from ATTR_U_ALT = 0 to ATTR_Z_ALT = 5.
	 */
	public static final int ATTR_U_ALT = 0x00;
	public static final int ATTR_U_0 = 0x12;
	public static final int ATTR_U_3 = 0x00;
	public static final int ATTR_U_5 = 0x07;
	public static final int ATTR_U_6 = 0x03;
	public static final int ATTR_U_7 = 0x37;
	public static final int ATTR_V0 = 0x10;
	public static final int ATTR_V2 = 0x0B;
	public static final int ATTR_V6 = 0x1E;
	public static final int ATTR_V_ALT = 0x01;
	public static final int ATTR_V_0 = 0x13;
	public static final int ATTR_V_2 = 0x00;
	public static final int ATTR_V_3 = 0x01;
	public static final int ATTR_V_5 = 0x08;
	public static final int ATTR_V_6 = 0x04;
	public static final int ATTR_V_7 = 0x38;
	public static final int ATTR_W0 = 0x11;
	public static final int ATTR_W1 = 0x00;
	public static final int ATTR_W2 = 0x0C;
	public static final int ATTR_W3 = 0x00;
	public static final int ATTR_W6 = 0x1F;
	public static final int ATTR_W_ALT = 0x02;
	public static final int ATTR_W_0 = 0x14;
	public static final int ATTR_W_2 = 0x01;
	public static final int ATTR_W_3 = 0x02;
	public static final int ATTR_W_5 = 0x09;
	public static final int ATTR_W_6 = 0x05;
	public static final int ATTR_W_7 = 0x39;
	public static final int ATTR_X0 = 0x12;
	public static final int ATTR_X2 = 0x0D;
	public static final int ATTR_X3 = 0x01;
	public static final int ATTR_X6 = 0x20;
	public static final int ATTR_X_ALT = 0x03;
	public static final int ATTR_X_0 = 0x15;
	public static final int ATTR_X_1 = 0x00;
	public static final int ATTR_X_2 = 0x02;
	public static final int ATTR_X_3 = 0x03;
	public static final int ATTR_X_6 = 0x06;
	public static final int ATTR_X_7 = 0x3A;
	/**
	 * ATTR_Y and ATTR_Z do not continue the single-letter run that ended at ATTR_U = 26. They are
	 * 0 and 1, so ATTR_Y equals ATTR_A1 and ATTR_Z equals ATTR_B1.
	 */
	public static final int ATTR_Y = 0x00;
	public static final int ATTR_Y0 = 0x13;
	public static final int ATTR_Y2 = 0x0E;
	public static final int ATTR_Y6 = 0x21;
	public static final int ATTR_Y_ALT = 0x04;
	public static final int ATTR_Y_0 = 0x17;
	public static final int ATTR_Y_1 = 0x01;
	public static final int ATTR_Y_2 = 0x03;
	public static final int ATTR_Y_3 = 0x04;
	public static final int ATTR_Y_4 = 0x00;
	public static final int ATTR_Y_6 = 0x07;
	public static final int ATTR_Y_7 = 0x3B;
	public static final int ATTR_Z = 0x01;
	public static final int ATTR_Z0 = 0x14;
	public static final int ATTR_Z2 = 0x0F;
	public static final int ATTR_Z6 = 0x22;
	public static final int ATTR_Z_ALT = 0x05;
	public static final int ATTR_Z_2 = 0x04;
	public static final int ATTR_Z_3 = 0x05;
	public static final int ATTR_Z_4 = 0x01;
	public static final int ATTR_Z_5 = 0x02;
	public static final int ATTR_Z_6 = 0x08;
	public static final int ATTR_Z_7 = 0x3C;
	/**
	 * Each array field gets its own array object from its initializer. Entries fall in two bands,
	 * 16842752 to 16844359 and 2130968579 to 2130969986, and both bands fit in an int below
	 * Integer.MAX_VALUE (2147483647). Within every non-empty array the entries strictly increase,
	 * so any small-band entries come first. STYLEABLE_A, with 29 entries, holds only large-band
	 * values.
	 */
	public static final int[] STYLEABLE_A = new int[]{2130968657, 2130968664, 2130968665, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968986, 2130969010, 2130969011, 2130969044, 2130969183, 2130969191, 2130969199, 2130969200, 2130969204, 2130969228, 2130969251, 2130969379, 2130969514, 2130969577, 2130969587, 2130969588, 2130969743, 2130969747, 2130969891, 2130969905};
	/**
	 * Unlike the int constants, these fields are not compile-time constants. They are filled in by
	 * the class's static initialization, which runs the first time one of them is read. Reading
	 * only an ATTR_ constant does not start that initialization, because the number is already
	 * copied into the reader.
	 */
	public static final int[] STYLEABLE_A0 = new int[]{2130969594, 2130969658};
	/**
	 * final fixes which array each field points to but not what the array holds, so an element
	 * written through one reader is seen by every other reader of the same field. Code that needs
	 * a changed list has to copy it first, for example with clone() or Arrays.copyOf.
	 */
	public static final int[] STYLEABLE_A2 = new int[]{16843017, 16843264, 2130969160};
	/**
	 * Because the entries are in increasing order, Arrays.binarySearch finds the position of a
	 * value that is present, and an entry added out of order would make such a search return wrong
	 * results. STYLEABLE_A2_ALT holds six consecutive values, 2130969387 to 2130969392, and no
	 * code here links it to STYLEABLE_A2.
	 */
	public static final int[] STYLEABLE_A2_ALT = new int[]{2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392};
	public static final int[] STYLEABLE_A5 = new int[]{16842972, 16843551, 2130969326, 2130969503, 2130969960};
	/**
	 * STYLEABLE_A6 has 16 entries, so its valid positions are 0 to 15. The first 12 are in the
	 * small band and the last 4 are in the large band.
	 */
	public static final int[] STYLEABLE_A6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969146, 2130969156, 2130969793, 2130969851};
	/**
	 * A single-entry array has length 1, so only position 0 is valid. Its one value, 16842931,
	 * also opens STYLEABLE_M1, STYLEABLE_R2 and STYLEABLE_V4_ALT.
	 */
	public static final int[] STYLEABLE_B = new int[]{16842931};
	/**
	 * STYLEABLE_B0 has 24 entries and contains seven of the eight values of STYLEABLE_J2;
	 * 2130969540 is in J2 but not here. The two are still separate objects, so editing one leaves
	 * the other unchanged.
	 */
	public static final int[] STYLEABLE_B0 = new int[]{16843039, 16843040, 16843840, 2130968666, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968699, 2130968700, 2130968701, 2130968702, 2130969165, 2130969384, 2130969385, 2130969386, 2130969535, 2130969537, 2130969538, 2130969542, 2130969647, 2130969655, 2130969659};
	public static final int[] STYLEABLE_B0_ALT = new int[]{16843071, 16843072, 2130968746, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752, 2130968943, 2130968944, 2130968946, 2130968947, 2130968949};
	public static final int[] STYLEABLE_B2 = new int[]{16843296, 16843916, 2130969036, 2130969684, 2130969685, 2130969686, 2130969687};
	public static final int[] STYLEABLE_B5 = new int[]{2130969415};
	/**
	 * STYLEABLE_C holds only 16843071, which is also the first entry of STYLEABLE_B0_ALT. Since
	 * values recur across arrays, finding a number does not say which array it was read from.
	 */
	public static final int[] STYLEABLE_C = new int[]{16843071};
	public static final int[] STYLEABLE_C0 = new int[]{2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764};
	/**
	 * An empty array has length 0, so a for-each loop over it runs zero times and reading position
	 * 0 throws ArrayIndexOutOfBoundsException. STYLEABLE_N is built by a separate new int[0], so
	 * STYLEABLE_D == STYLEABLE_N is false even though Arrays.equals reports them equal.
	 */
	public static final int[] STYLEABLE_D = new int[0];
	public static final int[] STYLEABLE_D1 = new int[]{2130968828, 2130968829, 2130968830, 2130968950, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969092, 2130969158, 2130969441, 2130969627, 2130969629, 2130969734, 2130969891, 2130969893, 2130969894, 2130969901, 2130969904, 2130969907};
	/**
	 * STYLEABLE_D4 and STYLEABLE_Z3 differ only in their first entry, 16842804 here and 16843958
	 * there, and share 16844159 and 2130969360.
	 */
	public static final int[] STYLEABLE_D4 = new int[]{16842804, 16844159, 2130969360};
	public static final int[] STYLEABLE_D4_ALT = new int[]{2130968615, 2130968666, 2130969044, 2130969241, 2130969242, 2130969247, 2130969248, 2130969252, 2130969253, 2130969254, 2130969266, 2130969267, 2130969268, 2130969269, 2130969278, 2130969447};
	public static final int[] STYLEABLE_D5 = new int[]{2130969454, 2130969952};
	public static final int[] STYLEABLE_E = new int[]{2130968657, 2130968664, 2130968824, 2130969183, 2130969747, 2130969905};
	public static final int[] STYLEABLE_E0 = new int[]{16843016, 2130968767, 2130968768, 2130968769};
	public static final int[] STYLEABLE_E1 = new int[]{2130969290, 2130969291};
	/**
	 * STYLEABLE_F2 is STYLEABLE_E2 with the middle value 16842960 left out, and the two remain
	 * independent arrays.
	 */
	public static final int[] STYLEABLE_E2 = new int[]{16842755, 16842960, 16842961};
	public static final int[] STYLEABLE_E3 = new int[]{16842766, 2130968771, 2130969644, 2130969690};
	public static final int[] STYLEABLE_E3_ALT = new int[]{16843237, 2130968749, 2130968773, 2130968775, 2130968776, 2130968777, 2130968778, 2130969618, 2130969647, 2130969655, 2130969726, 2130969735, 2130969736};
	public static final int[] STYLEABLE_E5 = new int[]{2130969534, 2130969541};
	public static final int[] STYLEABLE_E5_ALT = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969180, 2130969181, 2130969276, 2130969277, 2130969455, 2130969863, 2130969864, 2130969865, 2130969870, 2130969871, 2130969872, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969884, 2130969885, 2130969886, 2130969921, 2130969922, 2130969923, 2130969928, 2130969929, 2130969930};
	public static final int[] STYLEABLE_F = new int[]{2130969073, 2130969235};
	/**
	 * With 42 entries, STYLEABLE_F0 runs from position 0 to 41, and its first seven values are in
	 * the small band.
	 */
	public static final int[] STYLEABLE_F0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968773, 2130968774, 2130968778, 2130968779, 2130968782, 2130968783, 2130968784, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968797, 2130968798, 2130968799, 2130968801, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130969060, 2130969189, 2130969207, 2130969211, 2130969618, 2130969647, 2130969655, 2130969665, 2130969841, 2130969856};
	public static final int[] STYLEABLE_F1 = new int[]{16843173, 16843551, 16844359, 2130968627, 2130969275};
	public static final int[] STYLEABLE_F2 = new int[]{16842755, 16842961};
	/**
	 * STYLEABLE_F3 and STYLEABLE_G1 both start with 16843015 and 2130968734, and both contain
	 * 2130968744. F3 ends with 2130969949, which is the sole value of STYLEABLE_X5_ALT and the
	 * second of STYLEABLE_S3.
	 */
	public static final int[] STYLEABLE_F3 = new int[]{16843015, 2130968734, 2130968736, 2130968738, 2130968739, 2130968744, 2130968765, 2130968780, 2130969062, 2130969069, 2130969949};
	public static final int[] STYLEABLE_F5 = new int[]{16842948, 16842987, 16842993, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969286, 2130969616, 2130969696, 2130969712};
	public static final int[] STYLEABLE_F5_ALT = new int[]{2130969693, 2130969694, 2130969695};
	public static final int[] STYLEABLE_G = new int[]{16842994, 2130968737, 2130968740, 2130969368, 2130969369, 2130969509, 2130969668, 2130969688};
	public static final int[] STYLEABLE_G1 = new int[]{16843015, 2130968734, 2130968744, 2130968745};
	public static final int[] STYLEABLE_G2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
	public static final int[] STYLEABLE_G5 = new int[]{16843039, 2130968613, 2130968635, 2130968663, 2130968666, 2130968667, 2130969044, 2130969435, 2130969647, 2130969655};
	/**
	 * STYLEABLE_H and STYLEABLE_T5 hold the same six values in the same order, yet each comes from
	 * its own initializer. So H == T5 is false, Arrays.equals(H, T5) is true, and a write into one
	 * does not reach the other.
	 */
	public static final int[] STYLEABLE_H = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
	/**
	 * STYLEABLE_H1, STYLEABLE_I1, STYLEABLE_K1 and STYLEABLE_P2 share a long block of consecutive
	 * large-band values from 2130969292 to 2130969347, and each omits 2130969338 from it. The
	 * other gaps differ: K1 also lacks 2130969310 and 2130969333, and P2 lacks 2130969326, while
	 * H1 and I1 keep all three.
	 */
	public static final int[] STYLEABLE_H1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968634, 2130968688, 2130968689, 2130968690, 2130968766, 2130968932, 2130968933, 2130969023, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969179, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969350, 2130969355, 2130969503, 2130969504, 2130969551, 2130969559, 2130969569, 2130969589, 2130969590, 2130969591, 2130969934, 2130969936, 2130969938, 2130969960};
	public static final int[] STYLEABLE_H2 = new int[]{16843173, 16844052};
	public static final int[] STYLEABLE_H4 = new int[]{2130968666, 2130968815, 2130969273};
	public static final int[] STYLEABLE_H5 = new int[]{2130969236};
	public static final int[] STYLEABLE_I = new int[]{16842960, 16843161};
	public static final int[] STYLEABLE_I1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968688, 2130968689, 2130968690, 2130968766, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968929, 2130968932, 2130968933, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969179, 2130969284, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969350, 2130969351, 2130969355};
	public static final int[] STYLEABLE_I2 = new int[]{2130968629, 2130968703, 2130968726, 2130968951, 2130968975, 2130969221, 2130969222, 2130969223, 2130969224, 2130969533, 2130969620, 2130969621, 2130969623, 2130969963};
	public static final int[] STYLEABLE_I4 = new int[]{2130969380, 2130969382, 2130969513, 2130969744, 2130969892};
	public static final int[] STYLEABLE_I5 = new int[]{2130968698};
	public static final int[] STYLEABLE_J = new int[]{16843161, 16843849, 16843850, 16843851};
	public static final int[] STYLEABLE_J1 = new int[]{2130968935, 2130969564};
	public static final int[] STYLEABLE_J2 = new int[]{2130969384, 2130969385, 2130969386, 2130969535, 2130969537, 2130969538, 2130969540, 2130969542};
	public static final int[] STYLEABLE_J2_ALT = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968963, 2130969044, 2130969204, 2130969208, 2130969209, 2130969210, 2130969213, 2130969214, 2130969618, 2130969647, 2130969655, 2130969735, 2130969736, 2130969906};
	public static final int[] STYLEABLE_J3 = new int[]{16843277, 2130968666, 2130968992, 2130968993, 2130968994, 2130968995, 2130969519, 2130969596, 2130969984, 2130969985, 2130969986};
	public static final int[] STYLEABLE_K = new int[]{16842964, 16843919, 16844096, 2130969044, 2130969074, 2130969356, 2130969357, 2130969358, 2130969733};
	public static final int[] STYLEABLE_K1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968634, 2130968688, 2130968689, 2130968690, 2130968766, 2130968928, 2130968932, 2130968933, 2130969005, 2130969023, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969179, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969350, 2130969355, 2130969503, 2130969504, 2130969551, 2130969559, 2130969569, 2130969591, 2130969722, 2130969936, 2130969938};
	public static final int[] STYLEABLE_K2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979, 2130969161, 2130969503, 2130969505, 2130969934, 2130969936, 2130969938};
	public static final int[] STYLEABLE_K5 = new int[]{16842804, 16843087, 16843088, 2130968666, 2130968997, 2130969000, 2130969044, 2130969159, 2130969190, 2130969513, 2130969735, 2130969736, 2130969890};
	public static final int[] STYLEABLE_L = new int[]{2130969724, 2130969725, 2130969729, 2130969730};
	public static final int[] STYLEABLE_L1 = new int[]{2130969274, 2130969732};
	/**
	 * STYLEABLE_L2 and STYLEABLE_N2 each have 21 entries and agree on the first 16. After that, L2
	 * holds 2130969965 to 2130969969 while N2 holds 2130969964 to 2130969968.
	 */
	public static final int[] STYLEABLE_L2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979, 2130969161, 2130969503, 2130969505, 2130969936, 2130969938, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969};
	public static final int[] STYLEABLE_L5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968632, 2130968633, 2130968648, 2130968656, 2130968666, 2130968817, 2130968926, 2130968999, 2130969166, 2130969182, 2130969190, 2130969215, 2130969283, 2130969592, 2130969593, 2130969635, 2130969636, 2130969637, 2130969742, 2130969753, 2130969948, 2130969961};
	public static final int[] STYLEABLE_L7 = new int[]{16842804, 2130969058, 2130969059};
	public static final int[] STYLEABLE_M = new int[]{2130969352, 2130969353, 2130969354};
	/**
	 * STYLEABLE_M1 holds 2130969338, 2130969348 and 2130969349. These fall inside the range
	 * spanned by the shared block in STYLEABLE_H1, I1, K1 and P2, but all four leave them out.
	 */
	public static final int[] STYLEABLE_M1 = new int[]{16842931, 2130969287, 2130969288, 2130969289, 2130969338, 2130969348, 2130969349};
	public static final int[] STYLEABLE_M2 = new int[]{2130968979, 2130969023, 2130969161, 2130969272, 2130969505, 2130969551, 2130969554, 2130969555, 2130969556, 2130969557, 2130969691, 2130969936};
	public static final int[] STYLEABLE_M5 = new int[]{2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968};
	public static final int[] STYLEABLE_N = new int[0];
	public static final int[] STYLEABLE_N1 = new int[]{2130968644, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968987, 2130968988, 2130968989, 2130969450};
	public static final int[] STYLEABLE_N2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979, 2130969161, 2130969503, 2130969505, 2130969936, 2130969938, 2130969964, 2130969965, 2130969966, 2130969967, 2130969968};
	public static final int[] STYLEABLE_O = new int[]{16843033, 2130969711, 2130969888, 2130969889};
	public static final int[] STYLEABLE_O1 = new int[]{2130968641, 2130968642, 2130968685, 2130968836, 2130969028, 2130969164, 2130969697, 2130969862};
	public static final int[] STYLEABLE_O2 = new int[]{2130969161, 2130969505, 2130969506, 2130969507, 2130969525, 2130969527, 2130969528, 2130969940, 2130969941, 2130969942, 2130969957, 2130969958, 2130969959};
	public static final int[] STYLEABLE_O4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
	public static final int[] STYLEABLE_O6 = new int[]{2130969846};
	public static final int[] STYLEABLE_P = new int[]{16843074, 2130969881, 2130969882, 2130969883};
	public static final int[] STYLEABLE_P1 = new int[]{2130969044};
	public static final int[] STYLEABLE_P2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968688, 2130968689, 2130968690, 2130968766, 2130968932, 2130968933, 2130969179, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969350, 2130969355, 2130969438, 2130969444, 2130969452, 2130969456};
	public static final int[] STYLEABLE_P4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968628, 2130968936, 2130969213, 2130969214, 2130969523, 2130969661, 2130969914};
	public static final int[] STYLEABLE_P7 = new int[]{16842927, 16843072, 2130968735, 2130968825, 2130968826, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130969379, 2130969381, 2130969436, 2130969447, 2130969511, 2130969512, 2130969577, 2130969743, 2130969745, 2130969746, 2130969891, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969902, 2130969903};
	public static final int[] STYLEABLE_Q = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
	public static final int[] STYLEABLE_Q1 = new int[]{2130968827, 2130969044, 2130969084, 2130969085, 2130969189, 2130969665, 2130969678};
	public static final int[] STYLEABLE_Q2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969011, 2130969016, 2130969446, 2130969663};
	public static final int[] STYLEABLE_Q3 = new int[]{2130969727, 2130969728};
	public static final int[] STYLEABLE_Q4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969583, 2130969737};
	/**
	 * STYLEABLE_Q6 contains the pair 2130969647 and 2130969655, which recurs in many arrays here,
	 * among them STYLEABLE_B0, STYLEABLE_F0 and STYLEABLE_X. STYLEABLE_V3 holds exactly that pair
	 * and nothing else.
	 */
	public static final int[] STYLEABLE_Q6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968977, 2130968978, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969070, 2130969071, 2130969075, 2130969184, 2130969185, 2130969186, 2130969187, 2130969195, 2130969196, 2130969197, 2130969198, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969561, 2130969562, 2130969563, 2130969580, 2130969581, 2130969582, 2130969647, 2130969655, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969750, 2130969751, 2130969752};
	public static final int[] STYLEABLE_Q7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666, 2130969664};
	public static final int[] STYLEABLE_R = new int[]{16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130969024, 2130969025, 2130969026, 2130969027, 2130969029, 2130969030, 2130969031, 2130969032, 2130969048, 2130969110, 2130969146, 2130969156, 2130969280, 2130969360, 2130969793, 2130969851};
	public static final int[] STYLEABLE_R1 = new int[]{2130968691, 2130968692};
	public static final int[] STYLEABLE_R2 = new int[]{16842931, 16842996, 16842997, 16843137};
	public static final int[] STYLEABLE_R3 = new int[]{2130969012, 2130969014, 2130969015, 2130969018, 2130969281};
	public static final int[] STYLEABLE_R4 = new int[]{2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462};
	public static final int[] STYLEABLE_R5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969577};
	/**
	 * Every entry of STYLEABLE_R7 also appears in STYLEABLE_K2 in the same order. K2 adds 16843551
	 * at the front and six more large-band values.
	 */
	public static final int[] STYLEABLE_R7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969934};
	/**
	 * STYLEABLE_S begins with two small-band values, 16842839 and 16842926, and then holds only
	 * large-band values. Its first large-band value, 2130968579, is the lowest large-band number
	 * in the class.
	 */
	public static final int[] STYLEABLE_S = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968622, 2130968623, 2130968624, 2130968625, 2130968647, 2130968707, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968742, 2130968743, 2130968770, 2130968781, 2130968837, 2130968838, 2130968839, 2130968841, 2130968842, 2130968843, 2130968845, 2130968879, 2130968881, 2130968905, 2130968952, 2130969007, 2130969008, 2130969009, 2130969013, 2130969019, 2130969037, 2130969038, 2130969041, 2130969042, 2130969043, 2130969199, 2130969220, 2130969364, 2130969365, 2130969366, 2130969367, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969543, 2130969544, 2130969545, 2130969576, 2130969578, 2130969595, 2130969597, 2130969598, 2130969599, 2130969638, 2130969641, 2130969642, 2130969643, 2130969698, 2130969699, 2130969757, 2130969816, 2130969820, 2130969821, 2130969822, 2130969824, 2130969825, 2130969826, 2130969827, 2130969838, 2130969839, 2130969908, 2130969909, 2130969911, 2130969912, 2130969955, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979};
	public static final int[] STYLEABLE_S2 = new int[]{2130969227, 2130969231, 2130969930};
	public static final int[] STYLEABLE_S3 = new int[]{2130968744, 2130969949};
	public static final int[] STYLEABLE_S4 = new int[]{2130968631, 2130968634, 2130969023, 2130969502, 2130969504, 2130969551, 2130969589, 2130969590, 2130969591, 2130969936};
	public static final int[] STYLEABLE_S5 = new int[]{16842960, 2130968934};
	public static final int[] STYLEABLE_S7 = new int[]{16842960, 2130968654, 2130968930, 2130968931, 2130969039, 2130969285, 2130969500, 2130969551, 2130969713, 2130969935, 2130969937};
	public static final int[] STYLEABLE_T = new int[]{2130968645, 2130968658, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130969201, 2130969202, 2130969279, 2130969437, 2130969442, 2130969522, 2130969524, 2130969953, 2130969954};
	public static final int[] STYLEABLE_T2 = new int[]{16843436, 16843437};
	public static final int[] STYLEABLE_T3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969243, 2130969255, 2130969256, 2130969263, 2130969264, 2130969269};
	public static final int[] STYLEABLE_T4 = new int[]{2130969526, 2130969529};
	public static final int[] STYLEABLE_T5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
	public static final int[] STYLEABLE_T7 = new int[]{2130968934, 2130969605, 2130969606, 2130969607, 2130969608};
	public static final int[] STYLEABLE_U1 = new int[]{2130968772, 2130968793, 2130968794, 2130968795, 2130969644, 2130969689, 2130969690};
	public static final int[] STYLEABLE_U1_ALT = new int[]{16842766, 2130968666, 2130968667, 2130968706, 2130969044, 2130969060, 2130969100, 2130969101, 2130969189, 2130969203, 2130969440, 2130969584, 2130969618, 2130969647, 2130969655, 2130969665, 2130969947};
	public static final int[] STYLEABLE_U2 = new int[]{2130968659, 2130968660, 2130968661, 2130968662, 2130968666};
	public static final int[] STYLEABLE_U4 = new int[]{2130968638, 2130968976, 2130969284, 2130969463, 2130969503, 2130969666};
	public static final int[] STYLEABLE_U4_ALT = new int[]{2130969182, 2130969250, 2130969449, 2130969535, 2130969540, 2130969542, 2130969647, 2130969655};
	/**
	 * STYLEABLE_U5 holds only 16843161, which is also the first value of STYLEABLE_J and the
	 * second of STYLEABLE_I.
	 */
	public static final int[] STYLEABLE_U5 = new int[]{16843161};
	public static final int[] STYLEABLE_U7 = new int[]{16842752, 16842970, 2130969536, 2130969539, 2130969861};
	public static final int[] STYLEABLE_V = new int[]{16843065, 2130969188, 2130969229, 2130969234, 2130969453, 2130969660, 2130969662, 2130969921, 2130969924, 2130969931};
	public static final int[] STYLEABLE_V1 = new int[]{2130969230, 2130969232, 2130969233};
	/**
	 * STYLEABLE_V1_ALT holds 2130968691, the first of the two values in STYLEABLE_R1. The arrays
	 * are separate, so this one does not follow edits to R1.
	 */
	public static final int[] STYLEABLE_V1_ALT = new int[]{2130968691};
	public static final int[] STYLEABLE_V3 = new int[]{2130969647, 2130969655};
	public static final int[] STYLEABLE_V4 = new int[]{2130968996, 2130969285};
	public static final int[] STYLEABLE_V4_ALT = new int[]{16842931, 16842964, 16842973, 16843039, 2130968709, 2130969014, 2130969015, 2130969034, 2130969044, 2130969182, 2130969242, 2130969244, 2130969246, 2130969247, 2130969248, 2130969249, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969265, 2130969267, 2130969269, 2130969270, 2130969447, 2130969647, 2130969655, 2130969738, 2130969739, 2130969740, 2130969741, 2130969915};
	public static final int[] STYLEABLE_V5 = new int[]{2130969001};
	public static final int[] STYLEABLE_V7 = new int[]{16842964, 2130968666, 2130968667};
	public static final int[] STYLEABLE_W = new int[]{2130968621, 2130968666, 2130969044, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969192, 2130969448, 2130969513, 2130969535, 2130969537, 2130969538, 2130969609};
	public static final int[] STYLEABLE_W1 = new int[]{2130968813, 2130968816};
	public static final int[] STYLEABLE_W4 = new int[]{2130969790, 2130969791, 2130969792};
	public static final int[] STYLEABLE_W4_ALT = new int[]{2130968812, 2130969788};
	public static final int[] STYLEABLE_W5 = new int[]{16843044, 16843045, 16843074, 2130969667, 2130969705, 2130969755, 2130969756, 2130969758, 2130969873, 2130969874, 2130969875, 2130969920, 2130969932, 2130969933};
	public static final int[] STYLEABLE_W7 = new int[]{16842948};
	public static final int[] STYLEABLE_X = new int[]{16843072, 2130968927, 2130969245, 2130969647, 2130969655};
	public static final int[] STYLEABLE_X1 = new int[]{2130969262, 2130969361};
	public static final int[] STYLEABLE_X4 = new int[]{16843093, 16843097, 16843173, 2130969383, 2130969647};
	public static final int[] STYLEABLE_X4_ALT = new int[]{2130968646, 2130969020, 2130969021, 2130969022, 2130969359, 2130969434, 2130969443, 2130969508, 2130969517, 2130969531, 2130969619, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969916, 2130969917, 2130969918};
	public static final int[] STYLEABLE_X5 = new int[]{2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130969647, 2130969655, 2130969735, 2130969736};
	public static final int[] STYLEABLE_X5_ALT = new int[]{2130969949};
	public static final int[] STYLEABLE_X7 = new int[]{16842960, 16842994, 16842995};
	public static final int[] STYLEABLE_Y1 = new int[]{2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154};
	public static final int[] STYLEABLE_Y3 = new int[]{2130969866, 2130969867, 2130969868, 2130969869, 2130969925, 2130969926, 2130969927};
	public static final int[] STYLEABLE_Y4 = new int[]{16843126, 16843465, 2130969532};
	public static final int[] STYLEABLE_Y5 = new int[]{16843039, 16843040, 16843840, 2130968666, 2130968693, 2130968957, 2130969647, 2130969655};
	public static final int[] STYLEABLE_Y5_ALT = new int[]{16842754, 16842994, 16843087};
	public static final int[] STYLEABLE_Z0 = new int[]{2130968626};
	public static final int[] STYLEABLE_Z1 = new int[]{2130968814, 2130969415, 2130969645};
	public static final int[] STYLEABLE_Z1_ALT = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969145, 2130969155, 2130969156, 2130969157, 2130969943};
	public static final int[] STYLEABLE_Z3 = new int[]{16843958, 16844159, 2130969360};
	public static final int[] STYLEABLE_Z4 = new int[]{2130969723};
	/**
	 * STYLEABLE_Z5, the last field, holds 27 increasing values from 2130969759 to 2130969787.
	 * Because 2130969781 and 2130969784 are absent, the value at position n equals 2130969759 + n
	 * only up to position 21; position 22 holds 2130969782.
	 */
	public static final int[] STYLEABLE_Z5 = new int[]{2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969779, 2130969780, 2130969782, 2130969783, 2130969785, 2130969786, 2130969787};
}
