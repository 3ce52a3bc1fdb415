package com.brivatra.legend.lerp;

// Filler calls spread through the code: the guards are always on the real path,
// and the Useless calls change no state.
public class LogicTools {
    public static int UselessCall1(int value) {
        return value + 1;
    }

    public static int UselessCall2(int value) {
        return value * 2;
    }

    public static int UselessCall3(int value) {
        return value - 3;
    }

    public static int UselessCall4(int value) {
        return value ^ 4;
    }

    public static boolean GetTrue1() {
        return true;
    }

    public static boolean GetTrue2() {
        return true;
    }

    public static boolean GetTrue3() {
        return true;
    }

    public static boolean GetTrue4() {
        return true;
    }

    public static boolean GetTrue5() {
        return true;
    }

    public static boolean GetTrue6() {
        return true;
    }

    public static boolean GetTrue7() {
        return true;
    }

    public static boolean GetBoolT_8() {
        return true;
    }

    public static boolean GetBoolT_9() {
        return true;
    }

    public static boolean GetBoolT_10() {
        return true;
    }

    public static boolean TryGetFalse2() {
        return false;
    }

    public static boolean TryGetFalse3() {
        return false;
    }

    public static int GetZero(int value) {
        return 0;
    }

    public static int GetOne(int value) {
        return 1;
    }

    public static String GetBlankStr() {
        return "";
    }
}
