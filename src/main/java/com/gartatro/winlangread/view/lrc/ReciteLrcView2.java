/*
 * A ListView for reciting a text line by line: it fetches a timed text file into a local cache,
 * parses it with LrcProcess2 into LrcContent2 lines and shows one line per row. Rows before the
 * current selection, or lines whose isLat is true, show the recited pieces colored by their
 * ReciteResultData correctness. Other rows show the text getStarLrcStr returns for alert_type and
 * the row position. The selected row is enlarged and shows the setTime string with a leading minus
 * sign. The caller turns playback time into a row with lrcIndex and passes it to setSelection, and
 * setHandler must be called before loading.
 */
package com.gartatro.winlangread.view.lrc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MyLog;

import java.io.File;
import java.util.List;

/**
 * 背诵歌词
 */
public class ReciteLrcView2 extends ListView {

    private int baseTextColor = 0xff2C2C2C; // 默认歌词颜色
    private int selectTextColor = 0xff27aafd; // 默认歌词当前点
    /**
     * Passed to getStarLrcStr for rows shown in that form; set through setAlert_type.
     */
    private int alert_type = 0;
    private LrcProcess2 lrcProcess; // 解析歌词
    private LrcAdapter mAdapter = null; // 适配器
    /**
     * -1 matches no row until setSelection runs.
     */
    private int selection = -1; // 歌词当前点
    private String localLrcPath;
    private Handler handler;
    /**
     * Holds the string from setTime with "-" prepended; only the selected row makes it visible.
     */
    private String time;


    public ReciteLrcView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        lrcProcess = new LrcProcess2();
    }

    /**
     * 加载歌词文件
     */
    public void loadLrcByPath(String url){
        downloadLrc(url);
    }

    private void downloadLrc(final String url) {
        // Does nothing unless the URL and the storage path are both non-empty; files are cached
        // under that path plus "gartatro/lrc/".
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(FileUtil.getFilePath(getContext()))){
            String filePath = FileUtil.getFilePath(getContext())+"gartatro/lrc/";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String filename = url.substring(url.lastIndexOf("/") + 1, FileUtil.getUrlSpitEnd(url));
            MyLog.i("zhl", "歌词文件网络地址 ："+url);
            MyLog.i("zhl", "歌词文件本地地址 ："+filePath+filename);
            localLrcPath = filePath+filename;
            if(new File(filePath+filename).exists()){
                // A cached file is parsed at once, without downloading; the current rows are not
                // cleared first.
                loadLrc(localLrcPath);
            }else{
                //下载歌词文件
                HttpUtils httpUtils = new HttpUtils();
                // The download goes to a side file, and the file name may be changed from the
                // response, so onSuccess renames the whole result to localLrcPath.
                httpUtils.download(url, localLrcPath + ".tmp", true, true, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        MyLog.i("zhl", "当前进度 ： " + current + "， 文件总大小："+total);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure sends message 2 to the handler; no message is sent before the
                        // download starts.
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Moves the downloaded file to the cache path and parses it from there, so
                        // later requests for the same URL find it cached.
                        FileUtil.rename(responseInfo.result.getAbsolutePath(), localLrcPath);
                        loadLrc(localLrcPath);
                    }
                });
            }
        }
    }

    private void loadLrc(final String lrcPath){
        // Parsing and adapter setup run on the handler's thread; message 3 is sent once the new
        // adapter is installed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(lrcPath)) {
                    lrcProcess.readLRC(lrcPath);
                    for(LrcContent2 lrcContent: lrcProcess.getLrcList()){
                        MyLog.i("zhl", "时间：" + lrcContent.getLrcTime() + "，内容：" + lrcContent.getLrcStr());
                    }

                    // The colors are reset to these defaults on every load.
                    initLrc(0xff2C2C2C, 0xff27aafd,0);
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    /**
     * 加载歌词列表
     */
    private void initLrc(int baseColor, int selectColor, int dividerHeight) {
        this.baseTextColor = baseColor;
        this.selectTextColor = selectColor;
        this.setDividerHeight(dividerHeight);
        // The adapter displays the list object getLrcList returns, which clearLrc empties in
        // place.
        mAdapter = new LrcAdapter(getContext(),lrcProcess.getLrcList());
        this.setAdapter(mAdapter);
    }

    /**
     * 根据歌词移动
     */
    @Override
    public void setSelection(int i) {
        selection = i;

        int index = i;
        // A target at or below the top visible row scrolls half a screen further so it settles
        // near the middle; with rows 10 to 16 visible, i = 12 scrolls to 15.
        if (index >= getFirstVisiblePosition()) {
            index = Math.max( 0, index + ( getLastVisiblePosition() - getFirstVisiblePosition() ) / 2);
        }
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
            smoothScrollToPosition( index );//平滑移动
        } else {
            super.setSelection( index );
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Needs an adapter from a finished load; the refresh redraws the selected row's time view, so
     * "30" shows as "-30".
     */
    public void setTime(String time) {
        this.time = "-"+time;
        mAdapter.notifyDataSetChanged();
    }

    public void setAlert_type(int alert_type){
        this.alert_type = alert_type;
    }

    class LrcAdapter extends BaseAdapter
    {
        Context context;
        List<LrcContent2> list;

        public LrcAdapter(Context context, List<LrcContent2> list)
        {
            this.context = context;
            this.list = list;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lrc, null);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if(holder == null){
                holder = new ViewHolder();
                holder.tv_content = convertView.findViewById(R.id.tv_content);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_result = convertView.findViewById(R.id.tv_result);
                convertView.setTag(holder);
            }


            LrcContent2 lrcContent = list.get(position);
            // Every row gets the time text, but only the selected row makes it visible below.
            holder.tv_time.setText(time);

            // The last row is never highlighted, even when it is the selection.
            if (selection == position && position != getCount() - 1) {
                holder.tv_content.setTextColor(selectTextColor);
                holder.tv_content.setTextSize(20);
                holder.tv_time.setVisibility(View.VISIBLE);
            }else{
                holder.tv_content.setTextColor(baseTextColor);
                holder.tv_content.setTextSize(16);
                holder.tv_time.setVisibility(View.GONE);
            }

            String str = "";
            // Each recited piece is wrapped in a font tag, dark when correct and red when not, so
            // correct "I" and wrong "go" give a dark "I" then a red "go". A line with no recite
            // results is shown as its plain text in dark.
            if(lrcContent.reciteList != null && lrcContent.reciteList.size() > 0){
                for(int i=0; i<lrcContent.reciteList.size(); i++){
                    ReciteResultData recite = lrcContent.reciteList.get(i);
                    if(recite.iscorrect)
                        str += "<font color='#2C2C2C'>"+recite.str+"</font>";
                    else
                        str += "<font color='#FF5454'>"+recite.str+"</font>";
                }
            }else {
                str = "<font color='#2C2C2C'>" + lrcContent.getLrcStr() + "</font>";
            }

            // Rows already passed, and lines flagged by isLat, show the colored HTML; the other
            // rows show getStarLrcStr's text.
            if(position < selection || lrcContent.isLat()){
                holder.tv_content.setText(Html.fromHtml(str));
            }else{
                holder.tv_content.setText(lrcContent.getStarLrcStr(alert_type, position));
            }




            // Rows after the selection have their result text cleared; the selected row and those
            // before it show latStr when it is set.
            if (position > selection) {
                holder.tv_result.setText("");
            }else {
                if (lrcContent.latStr != null)
                    holder.tv_result.setText(lrcContent.latStr);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tv_time;
            TextView tv_result;
            TextView tv_content;
        }
    }

    public int getLrclistSize(){
        return lrcProcess.getLrcList().size();
    }

    public LrcContent2 getLrcContent(int index){
        return lrcProcess.getLrcList().get(index);
    }

    public List<LrcContent2> getLrcList(){
        return lrcProcess.getLrcList();
    }

    // 清空歌词
    public void clearLrc(){
        // Requires a finished load, since it uses the adapter; it empties the displayed list in
        // place and refreshes.
        lrcProcess.getLrcList().clear();
        mAdapter.notifyDataSetChanged();
    }

    // 根据播放时间返回歌词序列
    public int lrcIndex(int time , int duration) {
        // Stays -1 when the list is empty, when the time reaches the duration, or when no branch
        // below matches.
        int index = -1;
        if(lrcProcess != null && lrcProcess.getLrcList() != null && lrcProcess.getLrcList().size() != 0) {
            if (time < duration) { // 如果时间小于总时长
                for (int i = 0; i < lrcProcess.getLrcList().size(); i++) {

                    if (i < lrcProcess.getLrcList().size() - 1) {


                        // A time before the first start gives row 0.
                        if (time < lrcProcess.getLrcList().get(i).getLrcTime() && i == 0) {

                            index = i;
                        }
                        // Both bounds are strict: with starts 0, 2000 and 5000, a time of 3000
                        // gives 1, but exactly 2000 matches no branch and the result stays -1.
                        if (time > lrcProcess.getLrcList().get(i).getLrcTime()
                                && time < lrcProcess.getLrcList().get(i + 1).getLrcTime()) {


                            index = i;
                        }

                    } else if (i == lrcProcess.getLrcList().size() - 1
                            && time > lrcProcess.getLrcList().get(i).getLrcTime()) {


                        // Any time after the last start selects the last row.
                        index = i;
                    }
                }
            }
        }else
        index = -1;
        return index;
    }

}
