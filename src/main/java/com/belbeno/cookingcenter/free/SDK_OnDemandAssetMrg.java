/*
 * Manages on-demand asset packs through the Play asset pack manager for the cooking activity.
 * Per-pack state strings and download-progress strings are kept in two maps, which the game polls
 * through GetDownLoadAssetPackageState and GetAssetDownLoadingProgess. A request starts in
 * GetAssetPackState, which queries the pack state asynchronously. It then reports a final result,
 * asks for Wi-Fi confirmation, or registers the shared update listener and fetches the pack. The
 * listener updates both maps on each status change and reports outcomes to mJPlatform: 0 for
 * completed, 1 for failed or unknown, 2 for canceled. onDestroy detaches the listeners.
 */
package com.belbeno.cookingcenter.free;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public class SDK_OnDemandAssetMrg {



    private AssetPackManager assetPackManager;
    /**
     * Maps a pack name to a DownLoadAssetState string. It is written only through
     * ChangeAssetPackageState, and no code here removes entries from it.
     */
    private HashMap<String,String> AssetPackageStateMap;
    /**
     * Maps a pack name to progress text such as 42.50. Entries are added on pending, downloading
     * and transferring updates, and removed on failed, unknown, completed, canceled or
     * not-installed updates.
     */
    private HashMap<String,String> AssetPackageDownLoadProgessMap;
    /**
     * Holds the last formatted progress value, shared across all packs. Only the DOWNLOADING
     * branch writes it.
     */
    private String DownLoadProgess;
    private CookingCenterActivity cookingCenterActivity;
    /**
     * Set while a confirmation dialog request is outstanding, so a second dialog is not opened.
     */
    private boolean waitForWifiConfirmationShown;

    public SDK_OnDemandAssetMrg(CookingCenterActivity activity) {
            cookingCenterActivity = activity;
            assetPackManager = AssetPackManagerFactory.getInstance(activity);
            // assetPackManager must be assigned before this call, because it looks up pack
            // locations through the manager. This call does not touch the maps, so creating them
            // afterwards is fine.
            RemoveHistoryAssetPakage();
            // Every other method assumes both maps are non-null.
            if(AssetPackageStateMap==null){
                AssetPackageStateMap = new HashMap<>();
            }
            if(AssetPackageDownLoadProgessMap==null){
                AssetPackageDownLoadProgessMap = new HashMap<>();
            }
            Log("资源加载实例化成功===>");

    }

    /**
     * If the pack On_Demand_City3_02 is present on the device, asks the manager to remove it.
     * AssetPackReady returns an empty string when the pack is absent, so the length check skips
     * removal in that case. The removal result is only logged, and a task.getResult() exception on
     * a failed task is caught there.
     */
    private void RemoveHistoryAssetPakage(){
        String tempPath =AssetPackReady("On_Demand_City3_02","");
        if(tempPath!=null && tempPath.length()>0){
            if(assetPackManager!=null){
                assetPackManager.removePack("On_Demand_City3_02").addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        try {
                            Log.i("Cooking_Center 资源加载","卸载资源: On_Demand_City3_02"+"  result="+String.valueOf(task.getResult()));
                        }catch (Exception e){
                            Log.e("Cooking_Center 资源加载","卸载资源:   "+"On_Demand_City3_02"+" 失败  "+" msg="+e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * @param AssetPackage
     * @return 资源准备完毕返回资源路径，未准备完毕返回 ""
     */
    public  String  AssetPackReady(String AssetPackage,String relativePath){
        // A null path covers two cases: a pack with no location, and a relative path that
        // FilenameUtils rejects. Both are returned as an empty string.
        String AbsoluteAssetPath = getAbsoluteAssetPath(AssetPackage,relativePath);
        if(AbsoluteAssetPath==null){
           Log(AssetPackage+"资源不存在,需要下载====>");
            return "";
        }else{
           Log(AssetPackage+"资源存在,资源所在路径 url="+AbsoluteAssetPath);
            return  AbsoluteAssetPath;
        }
    }

    /**
     * 获取是否已经下载,
     * @param AssetPackage
     */
    public  void   GetAssetPackState(String AssetPackage,String relativePath){
        // The query runs asynchronously and the status checks run in the completion callback, so
        // the caller gets no result. Outcomes reach the game only through the maps and the
        // mJPlatform callbacks.
        assetPackManager.getPackStates(Collections.singletonList(AssetPackage)).addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
            @Override
            public void onComplete(Task<AssetPackStates> task) {
                try {
                    AssetPackStates assetPackStates = task.getResult();
                    AssetPackState  assetPackState =  assetPackStates.packStates().get(AssetPackage);
                    // If the pack is missing from the returned states, the maps are left unchanged
                    // and no callback fires.
                    if(assetPackState !=null ){
                        Log("资源assetpack="+AssetPackage +" 当前状态 state="+assetPackState.status());
                        Long totalBytes = assetPackState.totalBytesToDownload();
                        // For a pack not yet downloaded, a size of 150 MB or more shows the
                        // confirmation dialog first. Smaller packs register the listener and fetch
                        // directly.
                        if(assetPackState.status() == AssetPackStatus.WAITING_FOR_WIFI  || assetPackState.status()== AssetPackStatus.NOT_INSTALLED ){
                            //第一次下载
                            if(needShowWifiConfirm(totalBytes)){
                                showWifiConfirmationDialog(AssetPackage,relativePath);
                            }else{
                                //注册
                                registerListener(AssetPackage,relativePath);
                            }
                        }else if(assetPackState.status() == AssetPackStatus.PENDING) {
                            // A pending request is cancelled and all listeners are cleared. The
                            // pack is then requested again through the same size check as a fresh
                            // download.
                            assetPackManager.cancel(Collections.singletonList(AssetPackage));
                            if(assetPackManager!=null){
                                assetPackManager.clearListeners();
                            }
                            if(needShowWifiConfirm(totalBytes)){
                                showWifiConfirmationDialog(AssetPackage,relativePath);
                            }else{
                                //注册
                                registerListener(AssetPackage,relativePath);
                            }
                            Log("获取资源状态 assetpack="+AssetPackage +" 下载被挂起 ");
                        }else if(assetPackState.status()== AssetPackStatus.COMPLETED){
                            ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Complete);
                            // A completed pack is reported with code 0 and no listener is
                            // registered, since there is nothing left to track.
                            cookingCenterActivity.mJPlatform.OnAssetPackStateUpdateComplete("0",assetPackState.name());

                            Log("获取资源状态 assetpack="+AssetPackage +" 下载完成 ");
                        }else if(assetPackState.status()== AssetPackStatus.FAILED){
                            ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Failed);
                            cookingCenterActivity.mJPlatform.OnAssetPackStateUpdateComplete("1",assetPackState.name());
                            Log("获取资源状态 assetpack="+AssetPackage +" 下载失败 ");
                            cookingCenterActivity.sdk_eas.TrackGameErrorEvent("AssetPackStatus_Failed",""+assetPackState.errorCode(),assetPackState.name());
                        }else if(assetPackState.status()== AssetPackStatus.CANCELED){
                            ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Canceled);
                            cookingCenterActivity.mJPlatform.OnAssetPackStateUpdateComplete("2",assetPackState.name());
                            Log("获取资源状态 assetpack="+AssetPackage +" 下载取消 ");
                        }else if(assetPackState.status()== AssetPackStatus.TRANSFERRING|| assetPackState.status()== AssetPackStatus.DOWNLOADING){//资源正在下载或解压，添加监听下载进度
                            // An ongoing download or extraction only needs the listener attached,
                            // so later updates fill the progress map. fetch is not called again
                            // here.
                            assetPackManager.registerListener(assetPackStateUpdateListener);
                            ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_DownLoading);
                            Log("获取资源状态 assetpack="+AssetPackage +" 正在下载/资源正在解析，添加监听 ");
                        }
                    }

                }catch (Exception e){
                    // Any exception in the callback, including one from task.getResult() on a
                    // failed query, is reported as a failure with code 1 and tracked with error
                    // code 999.
                    ChangeAssetPackageState(AssetPackage,DownLoadAssetState.State_Failed);
                    cookingCenterActivity.mJPlatform.OnAssetPackStateUpdateComplete("1",AssetPackage);
                    Log("获取资源状态 assetpack="+AssetPackage +"错误， msg="+e.getMessage());
                    cookingCenterActivity.sdk_eas.TrackGameErrorEvent("AssetPackStatus_Exception","999",e.getMessage());
                }
            }
        });
    }

    /**
     * Returns State_None for a pack with no recorded state, and also drops any leftover progress
     * entry for that pack.
     */
    public  String  GetDownLoadAssetPackageState(String AssetPackage){
        if(AssetPackageStateMap.containsKey(AssetPackage)){
            return  AssetPackageStateMap.get(AssetPackage);
        }else{
            RemoveAssetDownLoadingProgess(AssetPackage);
            return DownLoadAssetState.State_None;
        }
    }

    /**
     * A pack with no progress entry reads as 0.00.
     */
    public  String  GetAssetDownLoadingProgess(String AssetPackage){
        if(AssetPackageDownLoadProgessMap.containsKey(AssetPackage)){
            return  AssetPackageDownLoadProgessMap.get(AssetPackage);
        }else{
            return "0.00";
        }
    }

    /**
     * Unregisters the shared listener and clears any other listeners. An exception here is only
     * logged.
     */
    public  void onDestroy(){
        try {
            if (assetPackManager != null) {
                assetPackManager.unregisterListener(assetPackStateUpdateListener);
                assetPackManager.clearListeners();
            }
        }catch (Exception e){
            Log("游戏退出，移除资源下载监听失败==>");
        };
    }


    /**
     * Integer division truncates to whole megabytes. 157286400 bytes is exactly 150 MB and returns
     * true, while 157286399 bytes gives 149 and returns false. A null size throws when unboxed.
     */
    private  boolean  needShowWifiConfirm(Long byteSize){
        long MB = 1024*1024;
        if((byteSize/MB)>=150){//150MB
            return  true;
        }else {
            return  false;
        }
    }



    /**
     * The dialog result arrives asynchronously. Only RESULT_OK continues to registerListener and
     * fetch; a refusal just logs and leaves the pack's state as it was.
     */
    private  void  showWifiConfirmationDialog(String assetpackName,String relativePath){
        if (!waitForWifiConfirmationShown) {
            assetPackManager.showConfirmationDialog(cookingCenterActivity)
                    .addOnSuccessListener(new OnSuccessListener<Integer>() {
                        @Override
                        public void onSuccess(Integer resultCode) {
                            if (resultCode == Activity.RESULT_OK) {
                                registerListener(assetpackName,relativePath);
                                Log("等待wifi下载确认对话框已被接受，注册监听，准备下载===>");

                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                Log("等待wifi下载确认对话框已被拒绝===>");
                            }
                            waitForWifiConfirmationShown = false;
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            waitForWifiConfirmationShown = false;
                        }
                    });
            // Set right after the request and before its asynchronous result, so a second call in
            // between opens no second dialog; the success or failure callback clears it.
            waitForWifiConfirmationShown = true;
        }
    }

    /**
     * Starts a download only when getAbsoluteAssetPath finds no path. The listener is registered
     * before fetch so it receives the updates that fetch produces.
     */
    private void registerListener(String AssetPackage, String relativePath) {
        String AbsoluteAssetPath = getAbsoluteAssetPath(AssetPackage,relativePath);
        if(AbsoluteAssetPath==null){
            assetPackManager.registerListener(assetPackStateUpdateListener);
            List<String> packageNames = new ArrayList<>();
            packageNames.add(AssetPackage);
            assetPackManager.fetch(packageNames);
            Log("资源 assetpack="+AssetPackage+"启动下载==>");
        }else{
            Log("资源 assetpack="+AssetPackage+"已存在，不需要重新注册下载监听==>");
        }
    }


    //API 通知资源下载
    AssetPackStateUpdateListener assetPackStateUpdateListener = new AssetPackStateUpdateListener() {
        @Override
        public void onStateUpdate(AssetPackState assetPackState) {
            // One listener instance serves every pack, so a terminal status clears the listeners
            // only once no other pack has download progress left.
            switch (assetPackState.status()) {
                case AssetPackStatus.FAILED:
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Failed);
                    RemoveAssetDownLoadingProgess(assetPackState.name());
                    if (AssetPackageDownLoadProgessMap.isEmpty()) {
                        assetPackManager.clearListeners();
                    }
                    cookingCenterActivity.mJPlatform.OnAssetPackStateUpdateComplete("1",assetPackState.name());
                    Log("资源下载失败==>" + "，code=" + assetPackState.errorCode()+", name="+assetPackState.name());
                    cookingCenterActivity.sdk_eas.TrackGameErrorEvent("AssetPackStatus_Failed",""+assetPackState.errorCode(),assetPackState.name());
                    break;
                case AssetPackStatus.UNKNOWN:
                    // An unknown status is reported like a failure, with code 1. Unlike the
                    // failed, completed and canceled cases, it never clears listeners.
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Unknown);
                    RemoveAssetDownLoadingProgess(assetPackState.name());
                    cookingCenterActivity.mJPlatform.OnAssetPackStateUpdateComplete("1",assetPackState.name());
                    Log("资源包状态未知==> name="+assetPackState.name());
                    cookingCenterActivity.sdk_eas.TrackGameErrorEvent("AssetPackStatus_Unknow","",assetPackState.name());
                    break;
                case AssetPackStatus.COMPLETED:
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Complete);
                    RemoveAssetDownLoadingProgess(assetPackState.name());
                    if (AssetPackageDownLoadProgessMap.isEmpty()) {
                        assetPackManager.clearListeners();
                    }
                    cookingCenterActivity.mJPlatform.OnAssetPackStateUpdateComplete("0",assetPackState.name());
                    Log("资源下载完成==>，可以开始游戏====> name="+assetPackState.name());
                    break;
                case AssetPackStatus.PENDING:
                    // A pending update is answered with another fetch, and the pack's progress is
                    // reset to 0. That entry keeps the progress map non-empty, so terminal updates
                    // for other packs do not clear listeners yet.
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Pending);
                    //重新下载
                    if(assetPackManager!=null){
                        assetPackManager.fetch(Collections.singletonList(assetPackState.name()));
                    }
                    ChangeAssetDownLoadingProgess(assetPackState.name(),"0");
                    Log("资源下载被挂起,重新开始下载==> name="+assetPackState.name());
                    break;
                case AssetPackStatus.DOWNLOADING:
                    // Percentage from bytes: 31457280 of 125829120 gives 25.0, formatted as 25.00.
                    // Locale.US keeps the decimal separator a dot on every device.
                    double    progress = 100.0 * assetPackState.bytesDownloaded() / assetPackState.totalBytesToDownload();
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_DownLoading);
                    DownLoadProgess =  String.format(Locale.US, "%.2f", progress);
                    ChangeAssetDownLoadingProgess(assetPackState.name(),DownLoadProgess);
                    Log("资源正在下载==> progess=" + DownLoadProgess);
                    break;
                case AssetPackStatus.TRANSFERRING:
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_DownLoading);
                    // Transferring means the bytes are downloaded and being extracted, so progress
                    // is pinned at 100.00.
                    ChangeAssetDownLoadingProgess(assetPackState.name(),"100.00");
                    Log("资源下载完成==>，通知用户资源正在解压====>");
                    break;
                case AssetPackStatus.CANCELED:
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Canceled);
                    RemoveAssetDownLoadingProgess(assetPackState.name());
                    if (AssetPackageDownLoadProgessMap.isEmpty()) {
                        assetPackManager.clearListeners();
                    }
                    cookingCenterActivity.mJPlatform.OnAssetPackStateUpdateComplete("2",assetPackState.name());
                    Log("资源下载被取消==> name="+assetPackState.name());
                    break;
                case AssetPackStatus.WAITING_FOR_WIFI:
                    Log("资源包下载等待wifi二次确认==>");
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Wait_Wifi);
                    // An empty relative path is passed, so after the user accepts,
                    // registerListener checks only the pack's assets root.
                    showWifiConfirmationDialog(assetPackState.name(),"");
                    break;
                case AssetPackStatus.NOT_INSTALLED:
                    // A not-installed pack only records its state and drops its progress entry;
                    // nothing is reported to mJPlatform.
                    ChangeAssetPackageState(assetPackState.name(),DownLoadAssetState.State_Not_Installed);
                    RemoveAssetDownLoadingProgess(assetPackState.name());
                    Log("资源包未被下载==> name="+assetPackState.name());


                    break;
            }
        }
    };

    /**
     * Ignores null or empty names and states. Otherwise the map ends up holding the new state,
     * written only when it differs from the stored one.
     */
    private void ChangeAssetPackageState(String assetPackageName,String assetPackageState){
        if(assetPackageName!=null && !assetPackageName.isEmpty()
                && assetPackageState!=null && !assetPackageState.isEmpty()){
            if(!AssetPackageStateMap.containsKey(assetPackageName)){
                AssetPackageStateMap.put(assetPackageName,assetPackageState);
            }else{
                if(!AssetPackageStateMap.get(assetPackageName).equals(assetPackageState)){
                    AssetPackageStateMap.put(assetPackageName,assetPackageState);
                }
            }
        }
    }

    private void  ChangeAssetDownLoadingProgess(String assetPackageName,String progess){
        if(assetPackageName!=null && !assetPackageName.isEmpty()
                && progess!=null && !progess.isEmpty()){
            if(!AssetPackageDownLoadProgessMap.containsKey(assetPackageName)){
                AssetPackageDownLoadProgessMap.put(assetPackageName,progess);
            }else{
                if(!AssetPackageDownLoadProgessMap.get(assetPackageName).equals(progess)){
                    AssetPackageDownLoadProgessMap.put(assetPackageName,progess);
                }
            }
        }


    }

    /**
     * Does nothing for a null, empty or unknown name.
     */
    private void  RemoveAssetDownLoadingProgess(String assetPackageName){
        if(assetPackageName!=null && !assetPackageName.isEmpty()){
            if(AssetPackageDownLoadProgessMap.containsKey(assetPackageName)){
                AssetPackageDownLoadProgessMap.remove(assetPackageName);
            }
        }
    }

    //获取资源路径
    private String getAbsoluteAssetPath(String assetPackName,String relativePath) {
        // A null location means the pack is not yet available on the device.
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(assetPackName);
        if (assetPackPath == null) {
            return null;
        }
        // FilenameUtils.concat normalises the join: an empty relativePath gives the assets folder,
        // an absolute one replaces it, and an invalid one yields null, read as not present.
        return FilenameUtils.concat(assetPackPath.assetsPath(), relativePath);
    }

    /**
     * Nothing is logged unless CookingCenterActivityApp.isDebug is set.
     */
    private  void  Log(String message){
        if (CookingCenterActivityApp.isDebug) {
            Log.i("Cooking_Center 资源加载", message);
        }
    }

}
