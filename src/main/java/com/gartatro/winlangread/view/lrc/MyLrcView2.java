/*
 * A ListView that shows timed lyric lines, one per row, and highlights the line being played.
 * loadLrcByPath turns a URL into a local cache name. It reads that file if it exists, or else
 * downloads it to a uniquely named side file. The file is then parsed on the handler's thread with
 * lrcProcess, timeList is rebuilt and a fresh LrcAdapter is installed over the parsed list. The
 * caller maps playback time to a row with lrcIndex and passes it to setSelection, which scrolls
 * and redraws so getView can color the selected row and report its y position to the listener.
 * setHandler must be called before loading, because download results and parsing go through that
 * handler.
 */
package com.gartatro.winlangread.view.lrc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.util.AppTools;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyLrcView2 extends ListView{
    private int baseTextColor = 0xff2C2C2C; // 默认歌词颜色
    private int selectTextColor = 0xff27aafd; // 默认歌词当前点
    private int shadowColor = 0x00000000;
    private int radius = 0;
    private int dx = 0;
    private int dy = 0;
    private LrcProcess lrcProcess; // 解析歌词
    private LrcAdapter mAdapter = null; // 适配器
    /**
     * -1 matches no row, so nothing is highlighted until setSelection runs; getView compares every
     * position against this value.
     */
    private int selection = -1; // 歌词当前点
    /**
     * Holds the cache path of the latest request; download callbacks compare the path they
     * captured against it to tell whether they are still current.
     */
    private String localLrcPath;
    // Numbers the downloads' side files, so that two started in one millisecond don't share one.
    private static int downloadCount;
    private Handler handler;
    /**
     * Only the value "2" is checked: it makes lrcIndex return -1 for every time.
     */
    private String workType = "1";

    // 歌词时间的List列表
    private ArrayList<Integer[]> timeList = new ArrayList<>();
    /**
     * Called from getView each time the selected row is bound.
     */
    private OnSelectionListener onSelectionListener;
    public interface OnSelectionListener{
        void onSelected(float y);
    }

    /**
     * Only the XML-inflation constructor exists, so the view is created from a layout.
     */
    public MyLrcView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        lrcProcess = new LrcProcess();
    }

    /**
     * 添加阴影效果
     */
    public void setShadowLayer(int radius, int dx, int dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.shadowColor = color;
    }

    /**
     * 添加阴影效果
     */
    public void setShadowLayer(int radius, int dx, int dy, int color, int baseColor, int selectColor) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.shadowColor = color;
        this.baseTextColor = baseColor;
        this.selectTextColor = selectColor;
    }

    /**
     * Takes effect on the next row binding; initLrc passes these same fields back to itself, so
     * later loads keep the colors.
     */
    public void setTextColor(int baseColor, int selectColor){
        this.baseTextColor = baseColor;
        this.selectTextColor = selectColor;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setWorkType(String type){
        this.workType = type;
    }

    /**
     * 加载歌词文件
     */
    public void loadLrcByPath(String url){
        downloadLrc(url);
    }

    private void downloadLrc(final String url) {
        // Does nothing unless both the URL and the storage path from FileUtil.getFilePath are
        // non-empty.
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(FileUtil.getFilePath(getContext()))){
            String filePath = FileUtil.getDownlaodLrcDir();
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            MyLog.i("zhl", "url = " + url);
            MyLog.i("zhl", "url.length = " + url.length());
            MyLog.i("zhl", "start = " + (url.lastIndexOf("/") + 1));
            MyLog.i("zhl", "end = " + FileUtil.getUrlSpitEnd(url));


            //歌词文件名
            String filename = url.substring(url.lastIndexOf("/") + 1, FileUtil.getUrlSpitEnd(url));

            MyLog.i("zhl", "歌词文件网络地址 ："+url);
            MyLog.i("zhl", "歌词文件本地地址 ："+filePath+filename);


            // Recorded before branching, so a download already in flight can see that a newer
            // request replaced it.
            localLrcPath = filePath + filename;
            if(new File(filePath+filename).exists()){
                // The old lines are cleared first, so the previous lyrics disappear while the
                // cached file is parsed on the handler.
                clearLrc();
                //加载歌词文件
                loadLrc(localLrcPath,false);
            }else{
                //下载歌词文件
                String downloadName = filename + "-" + System.currentTimeMillis() + "-" + (++downloadCount);
                // The path this request wants, frozen for the callback; localLrcPath itself
                // changes if loadLrcByPath is called again before the download ends.
                final String cachedPath = localLrcPath;
                // Sent before the request starts. Failure sends 2 and a finished load sends 3, so
                // the handler sees 1 then 2 or 3 for a shown download, or 1 alone when the result
                // is only cached.
                this.handler.sendEmptyMessage(1);
                HttpUtils httpUtils = new HttpUtils();
                // With resuming on and renaming from the response off, the file lands at filePath
                // + downloadName.
                httpUtils.download(url, filePath + downloadName, true, false, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        MyLog.i("zhl", "当前进度 ： " + current + "， 文件总大小："+total);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        MyLog.i("zhl", "下载歌词成功！");
                        MyLog.i("zhl", "responseInfo.result.getAbsolutePath() = " + responseInfo.result.getAbsolutePath());

                        if (!cachedPath.equals(localLrcPath)) {
                            // Another file was asked for meanwhile: this one is only cached.
                            FileUtil.moveFile(responseInfo.result.getAbsolutePath(), cachedPath);
                            return;
                        }
                        // Clears the old lines before the new file is parsed; isRename true makes
                        // loadLrc move the side file to the cache path once it has been read.
                        clearLrc();
                        loadLrc(responseInfo.result.getAbsolutePath(),true);
                    }
                });
            }
        }
    }

    /**
     * Captured at call time, so the rename targets the path current now, even if another request
     * starts before the posted work runs.
     */
    private void loadLrc(final String lrcPath, final boolean isRename){
        final String cachedPath = localLrcPath;
        // Parsing, rebuilding the list and setting up the adapter are posted to the handler, so
        // they run on its thread in order with its other work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(lrcPath)) {
                    lrcProcess.readLRC(lrcPath);
                    // Cleared first so timeList never mixes pairs from two files; for example
                    // start times 0, 2000 and 5000 give the pairs [0, 2000] and [2000, 5000].
                    timeList.clear();
                    for(int i = 0; i < lrcProcess.getLrcList().size(); i++){
                        LrcContent lrcContent = lrcProcess.getLrcList().get(i);
                        MyLog.i("zhl", "时间：" + lrcContent.getLrcTime() + "，内容：" + lrcContent.getLrcStr());
                        if(i < lrcProcess.getLrcList().size() - 1){
                            Integer[] times = {lrcContent.getLrcTime(), lrcProcess.getLrcList().get(i+1).getLrcTime()};
                            timeList.add(times);
                        }
                    }

                    // Builds a new adapter over the freshly parsed list and keeps the current
                    // colors; message 3 follows once the rows are in place.
                    initLrc(baseTextColor, selectTextColor,0);
                    handler.sendEmptyMessage(3);
                    if (isRename) {
                        // Posted as a second runnable, so the move happens after readLRC has
                        // finished with the side file; the next request for this URL then finds it
                        // at the cache path.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                FileUtil.moveFile(lrcPath, cachedPath);
                            }
                        });

                    }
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
        // The adapter displays the list object getLrcList returns, which clearLrc later empties in
        // place.
        mAdapter = new LrcAdapter(getContext(),lrcProcess.getLrcList());
        this.setAdapter(mAdapter);
    }

    /**
     * 根据歌词移动
     */
    @Override
    public void setSelection(int i) {
        // Stored before scrolling, so the refresh at the end rebinds rows against the new
        // selection.
        selection = i;

        int index = i;
        // When the target is at or below the top visible row, scrolling aims half a screen further
        // so the target settles near the middle; with rows 10 to 16 visible, i = 12 scrolls to 15.
        // A target above the top row is scrolled to directly.
        if (index >= getFirstVisiblePosition()) {
            index = Math.max( 0, index + ( getLastVisiblePosition() - getFirstVisiblePosition() ) / 2);
        }
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
            smoothScrollToPosition( index );//平滑移动
        } else {
            super.setSelection( index );
        }
        if (mAdapter != null) {
            // Rebinds the visible rows so getView recolors the old and new selections and calls
            // the listener.
            mAdapter.notifyDataSetChanged();
        }

    }

    class LrcAdapter extends BaseAdapter
    {
        Context context;
        List<LrcContent> list;
        /**
         * Row height in dip; every row gets this fixed height, which getscrollY and the y value
         * sent to the listener depend on.
         */
        int itemHeight = 38;

        public LrcAdapter(Context context, List<LrcContent> list)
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
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lrc2, null);
                // The row is inflated without a parent, so its size comes from these params: full
                // width and itemHeight dip high.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppTools.dip2px(context, itemHeight));
                convertView.setLayoutParams(params);
            }
            // The holder is cached in the tag, so findViewById runs once per created row and
            // recycled rows reuse it.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if(holder == null){
                holder = new ViewHolder();
                holder.tv_content = convertView.findViewById(R.id.tv_content);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_result = convertView.findViewById(R.id.tv_result);
                convertView.setTag(holder);
            }


            LrcContent lrcContent = list.get(position);
            // Only the line text is shown here; the time and result views of the row layout stay
            // hidden.
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_result.setVisibility(View.GONE);
            holder.tv_content.setText(lrcContent.getLrcStr());

            if (selection == position) {
                holder.tv_content.setShadowLayer(radius, dx, dy, shadowColor);
                holder.tv_content.setTextColor(selectTextColor);
                holder.tv_content.setTextSize(17);

                if (onSelectionListener != null) {
                    convertView.measure(0, 0);

                    // The y passed is 20 dip plus the row's top in the full list minus the current
                    // scroll; rows of 76 px at position 5, a scroll of 200 and 20 dip as 40 px
                    // give 40 + 380 - 200 = 220.
                    onSelectionListener.onSelected(AppTools.dip2px(context, 20f) + convertView.getLayoutParams().height * position - getscrollY());
                }

            }else{
                holder.tv_content.setTextColor(baseTextColor);
                holder.tv_content.setTextSize(15);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_time;
            public TextView tv_result;
            public TextView tv_content;
        }
    }

    public int getLrclistSize(){
        return lrcProcess.getLrcList().size();
    }

    /**
     * Reads the parsed list directly; an index outside it throws as List.get does.
     */
    public LrcContent getLrcContent(int index){
        return lrcProcess.getLrcList().get(index);
    }

    public List<LrcContent> getLrcList(){
        return lrcProcess.getLrcList();
    }

    // 清空歌词
    public void clearLrc(){
        // Does nothing before the first adapter exists; otherwise it empties the parsed list the
        // adapter displays and refreshes the rows.
        if(lrcProcess != null && lrcProcess.getLrcList() != null && mAdapter != null){
            lrcProcess.getLrcList().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    // 根据播放时间返回歌词序列
    public int lrcIndex(int time , int duration) {
        int index = -1;
        // An empty lyric list yields -1.
        if(lrcProcess != null && lrcProcess.getLrcList() != null && lrcProcess.getLrcList().size() != 0) {
            if (!TextUtils.equals(workType, "2")) {
                // A time at or past the duration also yields -1.
                if (time < duration) { // 如果时间小于总时长
                    for (int i = 0; i < lrcProcess.getLrcList().size(); i++) {

                        if (i < lrcProcess.getLrcList().size() - 1) {


                            // A time before the first line's start selects row 0.
                            if (time < lrcProcess.getLrcList().get(i).getLrcTime() && i == 0) {

                                index = i;
                            }
                            // A line matches when the time falls in its half-open span up to the
                            // next start; with starts 0, 2000 and 5000, a time of 3000 gives 1.
                            if (time >= lrcProcess.getLrcList().get(i).getLrcTime()
                                    && time < lrcProcess.getLrcList().get(i + 1).getLrcTime()) {


                                index = i;
                            }

                        } else if (i == lrcProcess.getLrcList().size() - 1
                                && time > lrcProcess.getLrcList().get(i).getLrcTime()) {


                            // The last line has no end, so any time after its start selects it; in
                            // the example above, 6000 gives 2.
                            index = i;
                        }
                    }
                }
            } else {
                index = -1;
            }
        }else
        index = -1;
        return index;
    }


    public ArrayList<Integer[]> getTimeList() {
        return timeList;
    }

    public Integer[] getTimeByIndex(int index){
        // Valid only for indexes below the lyric count minus one, since the last line has no pair.
        return timeList.get(index);
    }

    public void setOnSelectionListener(OnSelectionListener onSelectionListener) {
        this.onSelectionListener = onSelectionListener;
    }

    /**
     * Estimates the scroll offset from the first visible child alone, taking every row to have
     * that child's height; first visible position 3, rows 100 px high and a top of -40 give 340.
     */
    public int getscrollY(){

        View c = getChildAt(0);
        if (c == null) {
            return 0;
        }
        return -c.getTop() + getFirstVisiblePosition() * c.getHeight();
    }
}
