/*
 * A process-wide SDK context, reached through getInstance, that records the Android context and
 * bind string, chooses a cache directory and installs the BouncyCastle provider. Keystore work
 * first passes a license check through LicContext. findKeyType or initKeyStore then picks a soft
 * or hard keystore handler and initializes it. Handlers and observers registered through add and
 * addObserver are torn down by reset, which initKeyStore runs on every exit. getInstance must
 * first be called with a non-null context, since most other methods read that context.
 */
package cn.com.talvevo.mctk.common.init;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.android.ida.util.pki.cipher.param.LoginKeyInfo;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.ida.util.pki.jce.JitJCEInterface;
import cn.com.talvevo.mctk.common.constant.PNXConfigConstant;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.HandlerTypeEnum;
import cn.com.talvevo.mctk.common.handler.HardHandler;
import cn.com.talvevo.mctk.common.handler.IBaseHandler;
import cn.com.talvevo.mctk.common.handler.IInitHandler;
import cn.com.talvevo.mctk.common.handler.SoftHandler;
import cn.com.talvevo.mctk.common.util.file.FileUtil;
import cn.com.talvevo.mctk.lincense.util.StorageUtil;
import cn.com.talvevo.mctk.lincense.LicContext;
import cn.com.talvevo.mctk.lincense.exception.PNXLicException;
import cn.com.talvevo.mctk.lincense.util.LicUtil;
import cn.com.talvevo.mctk.log.LogConfig;
import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.exception.NetException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class PNXClientContext  implements IObserver{
    /**
     * Together with isFirst, allows one construction; while singleMode is true, a second
     * construction throws.
     */
    private static boolean  singleMode = true;
    private static boolean  isFirst = true;
    private String TAG = "init";
    private static PNXClientContext pnxclientContext;
    private Context context;
    private String bind;
    /**
     * The active keystore handler. initKeyStore sets it even when the handler's initialize then
     * fails, and clearHandler nulls it.
     */
    private IInitHandler keyStoreHandler;//init keystoe
    /**
     * Static and empty until getInstance runs with a context. loadLog reads it from the
     * constructor.
     */
    private static String pkgName ="";

    public List<IBaseHandler> handlerList;
    //使用观察者方式，将注册的对象进行统一清空引用。
    public List<IObserver> PnxList;

    @Override
    public void reset(){
        MLog.i(TAG, "-----------reset---------------");
        if (handlerList != null) {
            for (int i = 0; i < handlerList.size(); i++) {
                IBaseHandler base = handlerList.get(i);
                base.finalizes();
            }
        }
        if(PnxList !=null){
            for(int i=0;i<PnxList.size();i++){
                IObserver observer =  PnxList.get(i);
                observer.reset();
            }
        }

    }
    @Override
    public void clearHandler(){
        MLog.i(TAG, "....keyStoreHandler clear...");
        keyStoreHandler = null;
        handlerList = null;
    }

    @Override
    public void clearSupport(){
        MLog.i(TAG, "....observers clear...");
        PnxList = null;
    }
    public StorageManager getStorageManager(){
    	// Throws NullPointerException until initKeyStore has set a handler.
    	return keyStoreHandler.getStorageManager();
    }


    /**
     * The list is created on first use. Duplicates are not checked, so a handler added twice is
     * finalized twice by reset.
     */
    public void add(IBaseHandler base){
        if(handlerList == null){
            handlerList = new ArrayList<IBaseHandler>();
        }
        handlerList.add(base);
    }
    public void addObserver(IObserver ob){
        if(PnxList == null){
            PnxList= new ArrayList<IObserver>();
        }
        PnxList.add(ob);
    }
    public PNXClientContext(){
        // The first construction clears isFirst. Any later construction throws
        // IllegalArgumentException while singleMode stays true.
        if(!isFirst){
            if(singleMode){
                throw new IllegalArgumentException("PNXClientContext is signle mode..");
            }
        }else if(singleMode){
             isFirst=false;
        }
        loadLog();

    }

    private void assignStore() {
        // A cache directory already stored in PNXConfigConstant.CACHEDIR is kept. Otherwise the
        // app's external files directory is used when media is mounted, with StorageUtil as
        // fallback if getExternalFilesDir returns null; if not mounted, the internal files
        // directory is used.
        String CACHEDIR = PNXConfigConstant.CACHEDIR;
        if(CACHEDIR!=null){
            //如果以前设置过，则不用改变
            return ;
        }
        String state = Environment.getExternalStorageState();
        MLog.i(TAG, "state:"+state);
        File CacheFile =null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 外部储存可用
            MLog.i(TAG, "external storage available,certificate store will use the SD card");
            CacheFile = context.getExternalFilesDir(null);
            if(CacheFile==null){
            	CacheFile = StorageUtil.getExternalStorageAppFilesFile(context);
            }
            PNXConfigConstant.CACHEDIR = CacheFile.getPath();
        } else {
            // 外部储存不可用
            MLog.i(TAG, "external storage is not available, certificate store will use internal storage");
            CacheFile = context.getFilesDir();
            PNXConfigConstant.CACHEDIR = CacheFile.getPath();
        }

    }

    //检测L 合理性
    private final void checkL() throws PNXClientException {
        // License and network exceptions are logged and converted into PNXClientException with the
        // same code and description.
        try{
            LicContext licContext = LicContext.getLincenseContext(context);
            licContext.check();
        }catch(PNXLicException lice){
            MLog.e(LicUtil.TAG, "checkL",lice);
            throw new PNXClientException(lice.getErrorCode(), lice.getErrorDesc());
        }catch(NetException ne){
            MLog.e(LicUtil.TAG, "checkL",ne);
            throw new PNXClientException(ne.getErrorCode(), ne.getErrorMsg());

        }
    }


    /**
     * Same conversion as checkL, but passes the serial number and check flag to LicContext.
     */
    public synchronized void register(String serialNum,int check) throws PNXClientException {
        try {
            LicContext licContext = LicContext.getLincenseContext(context);
            licContext.check(serialNum,check);
        }catch(PNXLicException lice){
            MLog.e(LicUtil.TAG, "register",lice);
            throw new PNXClientException(lice.getErrorCode(), lice.getErrorDesc());
        }catch(NetException ne){
            MLog.e(LicUtil.TAG, "register",ne);
            throw new PNXClientException(ne.getErrorCode(), ne.getErrorMsg());

        }
    }


    public  Enum<HandlerTypeEnum> getHandlerType() throws PNXClientException{
        // Before any initKeyStore call this throws C0000203 rather than returning null.
        if(keyStoreHandler==null){
            throw new PNXClientException("C0000203");
        }
       return  keyStoreHandler.getHandlerType();

    }

    /**
     * 查询初始化key类型
     * @return
     */
    public synchronized  LoginKeyInfo findKeyType(List<String> keyStoreModeArry,
												  List<String> inithardTypeArry)
            throws PNXClientException {
        // The license is checked before the lists. An empty list also raises NullPointerException,
        // not only a null one.
        checkL();
        if(keyStoreModeArry == null || keyStoreModeArry.size()==0){
            MLog.e(TAG, "keyStoreModeArry == null");
            NullPointerException ne = new NullPointerException("keyStoreModeArry == null");
            throw ne;
        }
        if(inithardTypeArry == null || inithardTypeArry.size()==0){
            MLog.e(TAG, "inithardTypeArry == null");
            NullPointerException ne = new NullPointerException("inithardTypeArry == null");
            throw ne;
        }

        int initIndex = 0;
        // If LoginKeyInfo already holds a key, no keystore is initialized. A key that matches the
        // lists is returned with initStatus false; a mismatch throws C0000003.
        LoginKeyInfo keyInfo = LoginKeyInfo.getInstance();
        //有初始化的Key
        if(keyInfo.hasKey()){
           if(keyInfo.hasMatchKey(keyStoreModeArry,inithardTypeArry)){
               keyInfo.setInitStatus(false);//防止前面已经初始化过
               return keyInfo;
           }else{
               String desc = "初始化key类型不匹配";
               MLog.e("findKeyType", desc);
               throw new PNXClientException("C0000003", desc);
           }
        }
        boolean isInit = false;
        // Tries modes in list order, each paired with the hard type at the same index, and stops
        // at the first initKeyStore call that does not throw. For example, modes [SDKEY,
        // STORAGEAREA] with SDKEY failing record STORAGEAREA. A shorter hard-type list makes get
        // throw IndexOutOfBoundsException, which is caught like any other failure.
        while(initIndex<keyStoreModeArry.size()) {
            try {
                String keyStroeMode = keyStoreModeArry.get(initIndex);
                String hardType = inithardTypeArry.get(initIndex);
                initKeyStore(keyStroeMode, hardType);
                // keystore 初始化成功即视为已初始化
                isInit = true;
                keyInfo.setMode(keyStoreModeArry.get(initIndex));
                keyInfo.setInitStatus(true);
                break;
            } catch (Exception e) {
                MLog.e(TAG, "keystoremode:"+keyStoreModeArry.get(initIndex)+ "==>",e);
            }
            initIndex++;
        }
        // Every mode failed; the individual causes appear only in the log.
        if (!isInit) {
            MLog.e(TAG, "all mode:"+keyStoreModeArry+",init fail");
            throw new PNXClientException("C0000000");
        }
        return keyInfo;
    }

    public void removeDefaultKey(){
        LoginKeyInfo.remove();
    }


    public synchronized void register(String serialNum,int check, String companyId, String userId) throws PNXClientException {

    }

    public boolean isExitL(){
        return false;
    }

    /**
     * Later calls return the same instance. The context is replaced only when the new one is
     * non-null, but bind is always replaced, even with null. A first call with a null context
     * returns null and sets nothing.
     */
    public static PNXClientContext getInstance(Context context,String bind) {
        if(pnxclientContext!=null){
            if(context!=null){
                pnxclientContext.context = context;
            }
            pnxclientContext.bind = bind;
            return pnxclientContext;
        }
        if(context ==null){
            return null;
        }
        // pkgName is set before the holder class is first touched, so the holder's constructor,
        // and loadLog within it, see the package name.
        pkgName = context.getPackageName();
        pnxclientContext = PNXClientContextHolder.instance;

        pnxclientContext.context = context;
        pnxclientContext.bind = bind;
        // Runs before anything else that uses PNXConfigConstant.CACHEDIR, such as loadPKIConfig.
        pnxclientContext.assignStore();
         //如果是Android 28以上，则需要设置isAndroid为true
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 28 and above this sets JitJCEInterface.isAndroid. The method only ever sets it to
        // true.
        if(sdkInt>=Build.VERSION_CODES.P){
            JitJCEInterface.isAndroid = true;
        }
        MLog.i("init","provider:"+Security.getProvider("BC")+",sdk:"+ sdkInt+",isAndroid:"+ JitJCEInterface.isAndroid);
        // Adds BouncyCastle only when no provider named BC is registered.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }

        return pnxclientContext;
    }
    public static class PNXClientContextHolder{

        /**
         * Created when the holder class is first accessed, which getInstance does only after
         * pkgName is assigned.
         */
        public static    PNXClientContext instance = new PNXClientContext();

        private PNXClientContextHolder(){}
    }


    /**
     * 当前日期是否早于截止日期（2018-10-31），早于则返回true
     * @return
     */
    private boolean isOverdue(){
        // Today is formatted and parsed back, dropping the time of day. The method returns true
        // only while the fixed cutoff day is strictly later than today. A parse failure returns
        // false.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");

        Date beginDate = new Date();
        try {
            Date date=dft.parse(dft.format(beginDate));
            Date endDate= dft.parse("2018-10-31");
            long days=(endDate.getTime()-date.getTime())/(1000*3600*24);
            if(endDate.getTime() > date.getTime()){
                return true;
            }
        }  catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;

    }
    public Context getContext() {
        return context;
    }

    public String getBind() {
        return bind;
    }

    /**
     * 执行finalize 操作
     */
    public void finalizes(){
        // Finalizes the active keystore handler first, then everything registered through add and
        // addObserver via reset. keyStoreHandler stays referenced afterwards.
        if(keyStoreHandler != null){
            keyStoreHandler.finalizes();
        }
        this.reset();
    }
    public void setJKeyInterface(String JKeyInterface){
        PKIConstant.setJKeyInterface(JKeyInterface);
    }
    public void setJHardPassword(String JHardPassword){
        PKIConstant.setJHardPassword(JHardPassword);
    }

    private void loadLog(){
        // Runs from the constructor, so apkPackage takes pkgName as it stands at that moment.
        LogConfig.logSwitch =true;
        LogConfig.fileSwitch =true;
        LogConfig.setLogLevel(6);
        LogConfig.setSaveFileLevel(6);
        LogConfig.CLEAR_SWITCH =true;
        LogConfig.DELAY_DATE = 10;//10天
        LogConfig.apkPackage = pkgName;

    }


    /**
     *  初始化加载pki 配置文件，不存在时从assets中复制
     */
    private void loadPKIConfig(){
        // Relies on CACHEDIR having been set by assignStore. Copy failures are only logged, and
        // PKIToolConfig is set to the path whether or not the file now exists.
        File pkiconfig = new File(PNXConfigConstant.CACHEDIR+"/pkitool.ini");
        if(!pkiconfig.exists()){
            try {
                AssetManager assetManager = context.getAssets();
                FileUtil.copyFile(assetManager.open("pkitool.ini"),pkiconfig);
            } catch (FileNotFoundException e) {
                MLog.e(TAG, "loadPKIConfig FileNotFoundException", e);
            } catch (IOException e) {
                MLog.e(TAG, "loadPKIConfig IOException", e);
            }
        }
        System.setProperty("PKIToolConfig", pkiconfig.getPath());
    }

    /**
     * 初始化keystore，keyStoreModelType 为 STORAGEAREA 或 SDKEY，为空时使用 STORAGEAREA
     */
    public synchronized void initKeyStore(String keyStoreModelType,String hardtype) throws PNXClientException{
        checkL();
        if(TextUtils.isEmpty(keyStoreModelType)){
            MLog.e(TAG, "KeyStoreMode is empty,will use default Configure. ");
            keyStoreModelType = "STORAGEAREA";
        }
        // For this one hard type, initialization is refused with C0000000 once isOverdue returns
        // false.
        if("FEITIAN_USB_KEY".equals(hardtype) && !this.isOverdue()){
            throw new PNXClientException("C0000000","超过有效使用期限");
        }
        try {
            // SDKEY loads the PKI config and finalizes any previous handler before creating a
            // HardHandler. STORAGEAREA replaces the handler without finalizing the old one. Any
            // other mode throws.
            if ("SDKEY".equals(keyStoreModelType)) {
                loadPKIConfig();
                if(keyStoreHandler !=null){
                    keyStoreHandler.finalizes();
                }
                keyStoreHandler = new HardHandler();

            } else if ("STORAGEAREA".equals(keyStoreModelType)) {
                keyStoreHandler = new SoftHandler();
            } else {
                throw new PNXClientException("C0000000", "unknow keystoremode");

            }
            // The context and hard type are published to PKIConstant before initialize runs. If
            // initialize throws, keyStoreHandler still points at the new handler.
            keyStoreHandler.setContext(context);
            PKIConstant.setAndroidContext(context);
            PKIConstant.setJHardType(hardtype);
            keyStoreHandler.initialize();
        }catch(PNXClientException e){
            MLog.e(TAG, "initKeyStore PNXClientExceptions",e);
            throw e;
        }catch(Exception e){
            MLog.e(TAG, "initKeyStore Exception",e);
            throw new PNXClientException("C0000000", e);
        }finally{
            // reset runs on success and on failure alike, finalizing every handler registered
            // through add.
            this.reset();
        }
    }


    /**
     * 临时修改证书位置
     * @param modulCertPathPkg
     * @throws PNXClientException
     */
    public void setModulCertFilePath(String modulCertPathPkg) throws PNXClientException {
        String state = Environment.getExternalStorageState();
        // The path is set only when external storage is mounted; otherwise C0000116 is thrown.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 外部储存可用
            MLog.i(TAG, "external storage available,certificate store will use the SD card");
            PKIConstant.setJitModelAppPath(modulCertPathPkg);
        } else {
            // 外部储存不可用
            MLog.i(TAG, "external storage is not available, certificate store will use internal storage");
            throw new PNXClientException("C0000116", "无 sd外部存储，无法设置路径");
        }
    }


    /**
     * 获取证书位置
     * @param modulCertPathPkg
     * @throws PNXClientException
     */
    public String getModulCertFilePathByPkg(String modulCertPathPkg)  throws PNXClientException {
    	
    	String ret="";
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // 外部储存不可用
            MLog.e(TAG, "external storage is not available, certificate store will use internal storage");
            throw new PNXClientException("C0000116", "无 sd存储，无法设置路径");
        }
        MLog.e(TAG, "external storage available,certificate store will use the SD card");
        boolean isChange = false;
        try{
        	// Swaps the package name inside the app's external files path. For example,
        	// ".../Android/data/a.b/files" with modulCertPathPkg "c.d" gives
        	// ".../Android/data/c.d/files". replace swaps every occurrence. A null directory or
        	// any other exception leads to the fallback below.
        	File CacheFile = this.getContext().getExternalFilesDir(null);
        	ret = CacheFile.getPath();
        	int index = ret.indexOf(this.getContext().getPackageName());
        	if(index>0){
        		ret = ret.replace(PKIConstant.getAndroidContext().getPackageName(), modulCertPathPkg);
        		isChange = true;
        	}else{
        		isChange = false;
        	}
        }catch(Exception e){
        	MLog.e(TAG, "getModulCertFilePathByPkg", e);
        	isChange = false;
        }
        
        if(!isChange){
        	// Fallback builds the conventional per-package path under the external storage root.
        	ret = String.format("%s/Android/data/%s/files",Environment.getExternalStorageDirectory().getAbsolutePath().trim(),modulCertPathPkg);
        }
      
        return ret;

    }

}
