package com.example.jiayin.myapplication;

/**
 * Values read from constantParam.xml and the print offsets of constantOffsetParam.xml.
 */
public class ConstantParamElment {
    public static String shangjia = "";
    public static String fenlei = "";
    /**
     * Offsets are in mm; CaptureActivity turns them into dots at 8 per mm. 0 leaves positions
     * unchanged.
     */
    public static int offsetup = 0;
    public static int offsetdown = 0;
    public static int offsetleft = 0;
    public static int offsetright = 0;
}
