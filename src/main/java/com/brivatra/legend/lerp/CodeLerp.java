package com.brivatra.legend.lerp;

// Filler calls spread through the code: the conditions are always on the real path,
// and the Exec calls change no state.
public class CodeLerp {
    public static boolean CheckCondition1() {
        return true;
    }

    public static boolean CheckCondition2() {
        return true;
    }

    public static int ExecExpression1(int value) {
        return value * 3 + 1;
    }

    public static int ExecExpression2(int value) {
        return value % 7;
    }

    public static int ExecFuncInt(int value) {
        return value / 2;
    }

    public static double ExecFuncDouble(String text) {
        return text.length() / 2.0;
    }

    public static double ExecFuncDouble(double value) {
        return value * 0.5;
    }

    public static float ExecFuncFloat(String text) {
        return text.length() * 1.5f;
    }

    public static String ExecFuncStr(String first, String second) {
        return first + second;
    }
}
