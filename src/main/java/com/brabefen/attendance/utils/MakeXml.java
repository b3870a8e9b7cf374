/*
 * Standalone generator, run through main, that writes screen-adaptation dimension resources. For
 * each width*height pair in dimens, makeString builds two XML documents in memory: x1..x800 scaled
 * by width/800 and y1..y1280 scaled by height/1280. It then creates the target folder and writes
 * them as lay_x.xml and lay_y.xml. change cuts each pixel value to two decimals before it is
 * inserted into the templates.
 */
package com.brabefen.attendance.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class MakeXml {

    /**
     * The baseline values also set the entry counts: 800 x-entries and 1280 y-entries per screen
     * size.
     */
    private static final float dw = 800f;// 基准宽度(长度 即x轴基准)
    private static final float dh = 1280f;// 基准高度  (高度 即y轴基准)

    private static final String WTemplate = "<dimen name=\"x{0}\">{1}px</dimen>\n";// 宽度模板
    private static final String HTemplate = "<dimen name=\"y{0}\">{1}px</dimen>\n";// 高度模板


    /**
     * Fixed drive path; {0} is filled with the height and {1} with the width, so "1080*1920" is
     * written to values-1920x1080.
     */
    private static final String rootPath = "F:" + File.separator + "layoutroot" + File.separator
            + "values-{0}x{1}" + File.separator;// 文件根路径

    // 尺寸 宽x高
    private static String[] dimens = new String[]{
            "320*480",
            "480*800",
            "600*800",
            "480*854",
            "540*845",
            "540*960",
            "640*960",
            "600*1024",
            "768*1024",
            "720*1184",
            "720*1196",
            "720*1208",
            "720*1280",
            "768*1280",
            "800*1280",
            "750*1334",
            "1080*1700",
            "1080*1776",
            "1080*1800",
            "1080*1812",
            "1200*1836",
            "1080*1920",
            "1200*1920",
            "1440*2560",
            "1600*2560"
    };

    public static void main(String[] args) {
        for (String dimen : dimens) {
            // Splits on a literal "*", which must be escaped because split takes a regex; a
            // malformed entry throws NumberFormatException and stops the run.
            makeString(Integer.valueOf(dimen.split("\\*")[0]), Integer.valueOf(dimen.split("\\*")[1]));
        }
    }

    private static void makeString(int w, int h) {
        StringBuilder xSb = new StringBuilder();
        xSb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        xSb.append("<resources>");
        // For a width of 1080 the ratio is 1.35, so entry x100 becomes 135.0px.
        float xRatio = w / dw;


        for (int i = 1; i <= dw; i++) {
            xSb.append(WTemplate.replace("{0}", i + "").replace("{1}", change(i * xRatio) + ""));
        }

        xSb.append("</resources>");

        StringBuilder ySb = new StringBuilder();
        ySb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        ySb.append("<resources>");
        float yRatio = h / dh;

        for (int i = 1; i <= dh; i++) {
            ySb.append(HTemplate.replace("{0}", i + "").replace("{1}", change(i * yRatio) + ""));
        }

        ySb.append("</resources>");

        String targetPath = rootPath.replace("{0}", h + "").replace("{1}", w + "");
        File dirFile = new File(targetPath);
        // mkdirs also creates any missing parent folders.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File xTarget = new File(targetPath + "lay_x.xml");
        File yTarget = new File(targetPath + "lay_y.xml");

        // If the first file cannot be opened, the second is skipped for that size, and main moves
        // on to the next size.
        try {
            PrintWriter pw = new PrintWriter(new FileOutputStream(xTarget));
            pw.print(xSb.toString());
            pw.close();

            pw = new PrintWriter(new FileOutputStream(yTarget));
            pw.print(ySb.toString());
            pw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保留两位小数
     *
     * @param input
     * @return
     */
    private static float change(float input) {
        // Truncates toward zero instead of rounding: 12.3456 becomes 1234, then 12.34.
        return ((int) (input * 100)) / 100f;
    }
}
