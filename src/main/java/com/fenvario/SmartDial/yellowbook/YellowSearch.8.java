package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SharedPreferenceManager;
import com.fenvario.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public class YellowSearch implements View.OnClickListener {

    private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
    private static int sFormattingType = -1;

    private Activity mContext = null;

    private LinearLayout search_scroll;
    private RelativeLayout search_header, search_linear;

    private LinearLayout mMapName, mMapArround;
    private ImageView mMapNamePin, mMapNameRow, mMapArroundPin, mMapArroundRow;
    private TextView mMapArroundTxt1, mMapNameTxt1;
    private Button map_button;
    private Boolean menuMapChange = false;
    // 상호검색 탭을 위한 선언
    private LinearLayout mTab3;
    private LinearLayout lay_web_tab;
    private LinearLayout web_linear;
    private LinearLayout webview_linear;
    private WebView wv;
    private ImageView mTab3Icon;
    private TextView mTab3Txt1;
    private Boolean mtabChange = false;
    ProgressDialog dialog;
    private Handler mHandler;
    private ResourceFactory rFactory;
    private OSG osg1, osg2;
    private POI poi;

    /**Desc:메뉴/지도 버튼 이미지 변경
     * Param:change true면 검색 목록을 숨기고 메뉴 버튼 표시
     * Return:없음
     */
    private void MemuMapButtonChange(boolean change)
    {
        if(change)
        {
            search_scroll.setVisibility(View.GONE);
            map_button.setBackgroundDrawable(rFactory.getDrawable("menu_btn"));
            menuMapChange = true;
        }
        else
        {
            search_scroll.setVisibility(View.VISIBLE);
            map_button.setBackgroundDrawable(rFactory.getDrawable("map_btn"));
            menuMapChange = false;
        }
    }

    /**Desc:검색 결과 매장의 상세정보 웹 페이지 표시
     * Param:poiid, mapfromsearch(osg2 결과 사용 여부), index(결과 목록 위치)
     * Return:없음
     */
    private void weblView_map(int poiid, boolean mapfromsearch, int index)
    {
        search_linear.setVisibility(View.GONE);
        search_header.setVisibility(View.GONE);
        web_linear.setVisibility(View.VISIBLE);
        lay_web_tab.setVisibility(View.GONE);

        if(dialog == null)
            dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("");
        dialog.setMessage(mContext.getResources().getString(com.fenvario.SmartDial.R.string.loading_detail_info));
        dialog.setProgress(0);
        dialog.setMax(100);

        webview_linear.removeAllViews();
        wv = new WebView(mContext);
        wv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        wv.requestFocus();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new YellowWebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                new AlertDialog.Builder(mContext).setTitle("알림")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();

                return true;
            }

        });
        String strCashcon;
        String strInfoPOI;

        if(mapfromsearch)
        {
            strCashcon = osg2.getPoi_search().getaPOISearch().get(index).getcashcon();
            osg2.getPoi_search().getaPOISearch().get(index).getcashcon_code();
            strInfoPOI = osg2.getPoi_search().getaPOISearch().get(index).getStrPOI_ID();
        }
        else
        {
            strCashcon = osg1.getPoi_search().getaPOISearch().get(index).getcashcon();
            osg1.getPoi_search().getaPOISearch().get(index).getcashcon_code();
            strInfoPOI = osg1.getPoi_search().getaPOISearch().get(index).getStrPOI_ID();
        }

        if(strCashcon.equals("Y") && !TextUtils.isEmpty(strCashcon) )
        {
            wv.loadUrl("http://www.poi-directory.example/sd/detailInfo/" + strInfoPOI);
        }
        else
        {
            wv.loadUrl("http://www.poi-directory.example/sd/detailInfo/" + strInfoPOI);
        }

        webview_linear.addView(wv);
    }

    /**Desc:현재 로케일 형식으로 전화번호 포맷
     * Param:number
     * Return:포맷된 번호, 비어 있으면 빈 문자열
     */
    private String formatPhoneNumber(String number)
    {
        String s;
        if(TextUtils.isEmpty(number))
        {
            s = "";
        }
        else
        {
            if(sFormattingType == -1)
                sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
            sEditable.clear();
            sEditable.append(number);
            PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
            s = sEditable.toString();
        }
        return s;
    }

    /**Desc:전송 완료 안내 창
     * Param:없음
     * Return:없음
     */
    private void Dial()
    {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);

        alt_bld.setMessage(R.string.send_done)
                .setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.is_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

        AlertDialog alert = alt_bld.create();
        alert.show();

    }

    /**Desc:핸들러로 메시지 전달 : 스트링
     * Param:msg 키, data 값
     * Return:없음
     */
    private void sendMessage(String msg, String data) {
        Message m = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString(msg, data);
        m.setData(b);
        mHandler.sendMessage(m);
    }

    /**Desc:핸들러로 메시지 전달 : 불리언 (값은 항상 true)
     * Param:val 키, data 사용 안 함
     * Return:없음
     */
    private void sendMessage(String val, Boolean data)
    {
        Message m = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean(val, true);
        m.setData(b);
        mHandler.sendMessage(m);
    }

    /** Desc:TMap 요금 안내 후 확인 시 TMap 실행
     * Param:pox, posy, name 목적지
     * Return:없음
     */
    private void tMapdialog(String pox, String posy, String name)
    {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
        alt_bld.setMessage(R.string.tmap_charge_info)
                .setCancelable(false)
                .setPositiveButton(R.string.is_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferenceManager sharedManager = new SharedPreferenceManager(mContext);
                                sharedManager.saveTmapInfoKey("true");
                                showAppInfo(mContext, pox, posy, name);
                            }
                        })
                .setNegativeButton(R.string.is_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(R.string.notice);
        alert.show();
    }

    /**Desc:설치된 TMap 버전에 맞춰 목적지 안내 실행, 없으면 설치/업데이트 안내
     * Param:context, pox, poy, name 목적지
     * Return:없음
     */
    public void showAppInfo(Context context, String pox, String poy, String name)
    {
        File tMap2dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap");
        File tMap3dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap3");
        File tMap4dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap4");

        // Tmap3 또는 Tmap4 폴더가 있을 때
        if(tMap3dir.isDirectory() || tMap4dir.isDirectory())
        {
            Boolean State = false;
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);
            int nCount = mApps.size();
            ActivityInfo aInfo = new ActivityInfo();

            for(int i = 0 ; i < nCount ; i++)
            {
                aInfo = mApps.get(i).activityInfo;
                if(aInfo.name.equals("com.skt.skaf.l001mtm091.IntroActivity") || aInfo.name.equals("com.skt.tmap.activity.TmapIntroActivity")) {
                    State = true;
                    break;
                }
            }

            if(!State) // 티맵이 설치되어 있지 않으면
            {
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                alt_bld.setMessage(R.string.not_installed_tmap)
                        .setCancelable(false)
                        .setPositiveButton(R.string.is_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tmap.co.kr"));
                                mContext.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.is_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alert = alt_bld.create();
                alert.setTitle(R.string.notice); // 공지
                alert.show();
                return;
            }
            else
            {
                if(aInfo.name.equals("com.skt.skaf.l001mtm091.IntroActivity"))
                {
                    String sendString = "A1,"+ pox + "," + poy + "," + name;
                    Intent intent2 = new Intent(Intent.ACTION_MAIN);
                    intent2.setClassName("com.skt.skaf.l001mtm091", "com.skt.skaf.l001mtm091.IntroActivity");
                    intent2.putExtra("TMAP", sendString);
                    intent2.putExtra("EXTRA_TMAP", sendString);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent2);
                }
                else
                {
                    String strUrl = "tmap://route?goalx="+pox+"&goaly="+poy+"&goalgx="+pox+"&goalgy="+poy+"&goalname="+name;
                    Intent intent2 = new Intent("android.intent.action.TMAP4_START");
                    intent2.putExtra("url",strUrl);
                    mContext.sendBroadcast(intent2);
                }
            }
        }
        else if(tMap2dir.isDirectory())
        {
            Boolean State = false;
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);
            int nCount = mApps.size();
            ActivityInfo aInfo = new ActivityInfo();

            for(int i = 0 ; i < nCount ; i++)
            {
                aInfo = mApps.get(i).activityInfo;
                if(aInfo.name.equals("com.skt.skaf.l001mtm091.l001mtm091")) {
                    State = true;
                    break;
                }
            }

            if(!State) // 설치 되어 있지 않으면
            {
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                alt_bld.setMessage(R.string.not_installed_tmap)
                        .setCancelable(false)
                        .setPositiveButton(R.string.is_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tmap.co.kr"));
                                mContext.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.is_no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                AlertDialog alert = alt_bld.create();
                alert.setTitle(R.string.notice); // 공지
                alert.show();
                return;
            }

            ComponentName compName = new ComponentName("com.skt.skaf.l001mtm091","com.skt.skaf.l001mtm091.l001mtm091");
            Intent actIntent = new Intent(Intent.ACTION_MAIN);
            actIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            actIntent.setComponent(compName);
            String sendString = "A1,+" + poi.getX() + ",+" + poi.getY() + "," + poi.getName();
            Util.DevLog("sendString = " + sendString);

            try
            {
                actIntent.putExtra("com.skt.skaf.COL.URI",sendString.getBytes("EUC-KR"));
            }
            catch (UnsupportedEncodingException e3)
            {
                e3.printStackTrace();
                actIntent.putExtra("com.skt.skaf.COL.URI",sendString.getBytes());
            }

            actIntent.putExtra("com.skt.skaf.COL.REQUESTER", "com.fenvario.SmartDial.DialtactsActivity");
            actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(actIntent);
        }
        else
        {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
            alt_bld.setMessage(R.string.tmap_update)
                    .setCancelable(false)
                    .setPositiveButton(R.string.is_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert = alt_bld.create();
            alert.setTitle(R.string.notice); // 공지
            alert.show();
            return;
        }
    }

    /**Desc:상호검색 결과 탭 클릭시 웹화면 처리
     * Param:strPOI, strCashcon, strCashcon_code
     * Return:없음
     */
    private void setWeb(String strPOI, String strCashcon, String strCashcon_code)
    {
        if(dialog == null)
            dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("");
        dialog.setMessage(mContext.getResources().getString(com.fenvario.SmartDial.R.string.loading_detail_info));
        dialog.setProgress(0);
        dialog.setMax(100);

        webview_linear.removeAllViews();
        wv = new WebView(mContext);
        wv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        wv.requestFocus();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new YellowWebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                new AlertDialog.Builder(mContext).setTitle("알림")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();

                return true;
            }

        });

        Log.e("","상호검색 strPOI = " + strPOI);

        if(strCashcon.equals("Y") && !TextUtils.isEmpty(strCashcon))
        {
            wv.loadUrl("http://www.poi-directory.example/sd/detailInfo/" + strPOI);
        }
        else
        {
            wv.loadUrl("http://www.poi-directory.example/sd/detailInfo/" + strPOI);
        }

        webview_linear.addView(wv);
    }

    /**Desc:선택된 탭에 따라 탭 배경, 아이콘, 글자색 변경
     * Param:arround 탭 번호(1~4)
     * Return:없음
     */
    private void SetBackgroundTab(int arround)
    {
        switch(arround)
        {
            case 1: // 근처 매장
                mMapName.setVisibility(View.GONE);
                mMapArround.setVisibility(View.VISIBLE);
                mMapArround.setBackgroundDrawable(rFactory.getDrawable("address_tab_sel"));
                mMapArroundPin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_icon_pin"));
                mMapArroundRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_arrow"));
                mTab3Icon.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_list"));
                try{
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
                }
                catch(Exception e)
                {
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
            break;
            case 2: // 상호 매장
                mMapArround.setVisibility(View.GONE);
                mMapName.setVisibility(View.VISIBLE);
                mMapName.setBackgroundDrawable(rFactory.getDrawable("address_tab_sel"));
                mMapNamePin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_icon_pin"));
                mMapNameRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_arrow"));
                mTab3Icon.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_list"));
                try{
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
                }
                catch(Exception e)
                {
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
            break;
            case 3: // 상호검색 탭
                mMapArround.setBackgroundDrawable(rFactory.getDrawable("address_tab_nor"));
                mMapName.setBackgroundDrawable(rFactory.getDrawable("address_tab_nor"));
                mMapArroundPin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_icon_pin"));
                mMapArroundRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_arrow"));
                mMapNamePin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_icon_pin"));
                mMapNameRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_arrow"));
                mTab3Icon.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_dg_list"));
                try{
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
                }
                catch(Exception e)
                {
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
            break;
            case 4: // 근처 매장 탭으로 복귀
                mTab3.setEnabled(true); // 클릭 가능
                mMapName.setVisibility(View.GONE);
                mMapArround.setVisibility(View.VISIBLE);
                mMapArround.setBackgroundDrawable(rFactory.getDrawable("address_tab_sel"));
                mMapArroundPin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_icon_pin"));
                mMapArroundRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_arrow"));
                mMapNamePin.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_icon_pin"));
                mMapNameRow.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_arrow"));
                mTab3Icon.setImageDrawable(rFactory.getDrawable("smd_search_tab_bar_org_list"));
                mtabChange = false;
                try{
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_unselect_color"));
                }
                catch(Exception e)
                {
                    mMapArroundTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
                }
                catch(Exception e)
                {
                    mMapNameTxt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
                try{
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_text_select_color"));
            	}
                catch(Exception e)
                {
                    mTab3Txt1.setTextColor(rFactory.getResourceColor("tab_title_color"));
                }
             break;
        }
    }
}
