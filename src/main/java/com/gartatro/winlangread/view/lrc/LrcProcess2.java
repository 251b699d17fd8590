/*
 * Reads a timed lyric file next to an audio path and turns each "[mm:ss.xx]text" line into a
 * LrcContent2, kept in file order. readLRC clears the previous list first and returns an empty
 * string on success or an error message on failure. getLrcList then returns the live list.
 */
package com.gartatro.winlangread.view.lrc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcProcess2 {

    private List<LrcContent2> lrcList;   //存放歌词列表对象

    /**
     * Holds the entry being filled; a fresh one is made after each add so list items are never
     * shared.
     */
    private LrcContent2 mLrcContent;    //创建歌词内容对象

    public LrcProcess2() {
        lrcList = new ArrayList<LrcContent2>();
        mLrcContent = new LrcContent2();
    }

    //读取歌词文件
    public String readLRC(String lrc) {
        lrcList.clear();

        //创建一个StringBuilder对象，用来存放读取出错时的提示，并返回出去
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //扫描文件
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(lrc.replace(".mp3", ".lrc"))), "utf-8"));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                //削去括号同时将时间与歌词分开
                String[] parts = line.replaceFirst("\\[", "").replaceFirst("]", "@").split("@");//前面是时间，后面是歌词
                if (parts.length == 0) {
                    continue;//未读取到歌词
                } else if (!isTime(parts[0])) {
                    continue;
                }
                // A line such as "[01:02]" with nothing after it yields an entry with empty text.
                if (parts.length > 1) {
                    mLrcContent.setLrcStr(parts[1]); //歌词内容
                } else {
                    mLrcContent.setLrcStr(""); //歌词内容
                }
                mLrcContent.setLrcTime(str2Time(parts[0]));  //歌词时间
                lrcList.add(mLrcContent);     //添加进列表数组
                //新创建歌词内容对象
                mLrcContent = new LrcContent2();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            stringBuilder.append("木有歌词文件，赶紧去下载！...");
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.append("木有读取到歌词哦！");
        }

        return stringBuilder.toString();
    }

    // 判断一个字符串是否为时间
    public boolean isTime(String str) {
        // Accepts minutes 0 to 23, seconds of one or two digits up to 59, and an optional one- or
        // two-digit fraction.
        String strRe = "^(([0-1]?[0-9])|([2][0-3])):([0-5]?[0-9])(.([0-9]?[0-9]))?$";
        Pattern pattern = Pattern.compile(strRe);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * "01:02.03" gives (1 * 60 + 2) * 1000 + 3 * 10 = 62030 ms; without the fraction, "01:02" gives
     * 62000 ms.
     */
    public int str2Time(String timeStr) {
        timeStr = timeStr.replace(":", ".");
        timeStr = timeStr.replace(".", "@");
        // A one-digit fraction still counts as hundredths, e.g. "01:02.5" gives 62050 ms.
        String timeData[] = timeStr.split("@"); //将时间分隔成字符串数组 [分钟,秒,百分之一秒]
        //分钟
        int minute = Integer.parseInt(timeData[0]);
        //秒
        int second = Integer.parseInt(timeData[1]);
        //百分之一秒
        int millisecond = timeData.length > 2 ? Integer.parseInt(timeData[2]) : 0;
        //重新计算，换算到毫秒
        return (minute * 60 + second) * 1000 + millisecond * 10;
    }

    public List<LrcContent2> getLrcList() {
        return lrcList;
    }
}
