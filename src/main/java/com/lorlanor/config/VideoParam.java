/*
 * Holds the camera, image, encoding and storage settings for a recording session, and probes the
 * device's cameras when constructed. Field initializers first resolve a cache root with
 * getFilePath and derive the video, filter and temp folders from it. The constructor then selects
 * the front camera and calls initParam, which opens each camera briefly to read its supported
 * preview sizes. checkParam and choosePreviewSize pick a preview size from such lists and store it
 * in cameraW, cameraH and size or chosenSize. The rotate value set by the caller decides whether
 * width and height are swapped in checkParam, getVideoW and getVideoH.
 */
package com.lorlanor.config;

import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.lorlanor.RecorderInterface;
import com.lorlanor.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoParam {
	private final static String TAG = "VideoParam-";
	/**
	 * Durations are in milliseconds: 5*60*1000 is 300000, five minutes, and the minimum below is
	 * 10000, ten seconds.
	 */
	public int maxVideoTime = 5*60*1000;	
	public int minVideoTime = 10*1000;
	private boolean frontCamera = false;	
	public final static int VIDEO_SIZE_1_1 = 17;
	public final static int VIDEO_SIZE_9_16 = 34;
	public final static int VIDEO_SIZE_16_9 = 51;
	/**
	 * Static, so every instance shares them; they start as the facing constants and initParam
	 * overwrites them with the indices found on the device.
	 */
	public static int CAMERA_FRONT_ID = Camera.CameraInfo.CAMERA_FACING_FRONT;
	public static int CAMERA_BACK_ID = Camera.CameraInfo.CAMERA_FACING_BACK;
	/**
	 * Index passed to Camera.open; initParam sets it to -1 when no camera could be opened.
	 */
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;//当前摄像头id
	/**
	 * The defaults describe the camera frame as 1280 wide by 720 high, while imageW and imageH
	 * hold the same frame turned upright, 720 by 1280.
	 */
	private int cameraW = 1280, cameraH = 720;//图像尺寸
	private int imageW = 720, imageH = 1280;
	private int outVideoW,outVideoH;//最终输出视频的大小
	public int videoType = VIDEO_SIZE_9_16;
	/**
	 * 2097152 equals 2 × 1024 × 1024.
	 */
	private int vbps = 2097152, vfps = 30;//视频码率和帧率
	private int abps = 96000, afps = 44100;
	private RecorderInterface.RecorderSwitch lightMode;
	private Camera.Parameters frontParameters;
	private Camera.Parameters backParameters;
	/**
	 * Filled by initParam from the front and back cameras; a list stays null if its camera failed
	 * to open, and checkParam returns -1 for a null list.
	 */
	private List<Camera.Size> fronSizeList;
	private List<Camera.Size> backSizeList;	
	/**
	 * size is set by checkParam and chosenSize by choosePreviewSize; both methods also copy the
	 * chosen dimensions into cameraW and cameraH.
	 */
	private Camera.Size size;
	private Camera.Size chosenSize;
	private long startTime = 0;
		
	private int videoFormt = 2;
	/**
	 * Field initializers run before the constructor body, so getFilePath runs once for each of
	 * these three paths. Each path appends one of the subfolder names that getFilePath creates.
	 */
	private String outFilePath = getFilePath()+"/video/";
	private String filterName;
	private String filterPath = getFilePath()+"/filter/";
	private String tempPath = getFilePath()+"/temp/";
	
	//渲染显示用旋转角度
	private int rotate = 0;
	//视频输出设置参数
	public int gop = vfps*10;//关键帧间隔帧数

	public VideoParam(){
		cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		frontCamera = true;
		lightMode = RecorderInterface.RecorderSwitch.CLOSE;
		maxVideoTime = 5*60*1000;
		filterName = "logo.png";
		// initParam runs last so it can overwrite cameraId and frontCamera set above when the
		// front camera cannot be opened; any exception from opening a camera is caught inside it.
		initParam();
	}
	
	/**
	 * 初始化参数
	 */
	public int initParam( ) {
		// Returns -1 only when the device reports no camera; otherwise it returns 0, even if both
		// opens below fail and cameraId ends as -1.
		int ret = -1;
		int num = Camera.getNumberOfCameras();
		if( num < 1 ) {
			LogUtils.e(TAG+"camera number<1");
			cameraId = -1;
		} else {
			Camera.CameraInfo info = new Camera.CameraInfo(); 
			// When several cameras share a facing, the highest index wins, because later matches
			// overwrite earlier ones.
			for(int i = 0; i<num; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
					CAMERA_FRONT_ID = i;
				}
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					CAMERA_BACK_ID = i;
				}					
			} 
			
			/* 默认设定为前摄像头，如果包括前后摄像头 */
			Camera cam = null;
			try {
				// Each camera is opened only long enough to copy its parameters and preview sizes,
				// then released at once, since a camera still held open cannot be opened again
				// elsewhere.
				cam = Camera.open(CAMERA_FRONT_ID);
				frontParameters = cam.getParameters( );
				fronSizeList = frontParameters.getSupportedPreviewSizes( );
				// A successful front open sets cameraId to the front camera index.
				cameraId = CAMERA_FRONT_ID;
				cam.release( );
			} catch(Exception e) {
				e.printStackTrace( );
				// Marks the front camera unusable so the back-camera block below becomes the
				// default.
				cameraId = -1;
				LogUtils.e(TAG+"open front camera failure");
			}
			
			try {
				cam = Camera.open(CAMERA_BACK_ID);
				backParameters = cam.getParameters( );
				backSizeList = backParameters.getSupportedPreviewSizes( );
				// Falls back to the back camera only when the front one failed to open.
				if( cameraId == -1) { cameraId = CAMERA_BACK_ID; frontCamera = false; }
				cam.release( );
			} catch( Exception e) {
				e.printStackTrace( );
				LogUtils.e(TAG+"open back camera failure");
			}
			
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 检查相机参数合法性，并且设置size
	 */
	public int checkParam(List<Camera.Size> sizeList) {	
		// scc holds the lowest cost seen so far; starting it at 10000 means a size whose total
		// excess is above that is never chosen. Returns -1 for a null list, -2 when size is still
		// null, and 0 otherwise.
		int  ret = -1, scc = 10000;
		if( sizeList == null ) {
			return ret;
		}
		int  w, h;
		
		// With rotate at 0 or 180 the minimum is imageH wide by imageW high; otherwise it is
		// imageW by imageH.
		if(rotate == 0 || rotate == 180){
			w = imageH; h = imageW;
		}else{
			w = imageW; h = imageH;		
		}
		for(Camera.Size t: sizeList){
			if(t.width < w || t.height < h) { continue;}
			// Cost is the total excess over imageH by imageW. For 720 by 1280 with rotate 0,
			// 1280x720 costs 0 and 1920x1080 costs 640 + 360 = 1000, so 1280x720 is chosen. On
			// equal cost, the later size in the list replaces the earlier one.
			int c = (t.width-imageH) + (t.height-imageW);
			if(c > scc) {
				continue;
			} else {
				cameraW = t.width;
				cameraH = t.height;
				size = t;
				scc = c;
			}
		}
		if( size == null) {
			ret = -2;
		} else {
			LogUtils.e(TAG+"use camerasize is "+"size.width"+size.width+"size.height"+size.height);
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * width and height are the wanted size in portrait order, so candidate widths are compared
	 * with height and candidate heights with width.
	 */
	private void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        // 取宽高比不小于4:3且能覆盖期望尺寸的最小预览尺寸，没有时用推荐尺寸，再没有则用最大尺寸
    	Camera.Size bestSize = parms.getPreferredPreviewSizeForVideo(); 
    	// The first candidate seeds maxSize, which then moves only to a size larger in both
    	// dimensions.
    	Camera.Size maxSize = null;    	

        ArrayList<Camera.Size> fit_length_list = new ArrayList<Camera.Size>();
        float bal_k = Float.MAX_VALUE;
        float k;
        for (Camera.Size candSize : parms.getSupportedPreviewSizes()) {
            if( maxSize == null ) maxSize = candSize;
            if( maxSize.width<candSize.width && maxSize.height<candSize.height) {
            	maxSize = candSize;
            }
            if ( candSize.width >= height &&  candSize.height >= width &&
            		 (float) candSize.width / candSize.height >= 4f/3 )
            {
                // k is the smaller of the two scale factors. For a wanted 720 by 1280, 1280x720
                // gives k = 1 and 1920x1080 gives k = 1.5, so only 1280x720 is kept; the list
                // holds just the candidates tied at the lowest k.
                k = Math.min((float) candSize.width / height, (float) candSize.height / width);
                if (k >= 1) {
                    if (k < bal_k) {
                        bal_k = k;
                        fit_length_list.clear();
                        fit_length_list.add(candSize);
                    } else if (k == bal_k) {
                        fit_length_list.add(candSize);
                    }
                }
            }
        }
        
        // bal_k is reused here as the smallest area seen, so among equally scaled candidates the
        // one with the fewest pixels wins.
        bal_k = Float.MAX_VALUE;
        float bal_c;
        for( Camera.Size bsize: fit_length_list ) {
            bal_c = bsize.width * bsize.height;
        		if( bal_c < bal_k ) {
        			bal_k = bal_c;
        			bestSize = bsize;
        		}
        }
        
        // bestSize keeps the preferred video size when no candidate fits. That call returns null
        // on cameras without a separate video size, which is the case that falls back to maxSize.
        if( bestSize == null) {
        	bestSize = maxSize;
        }
               

        // Only the passed parameters object is changed; the size reaches a camera once the caller
        // applies these parameters to an open camera.
        parms.setPreviewSize(bestSize.width, bestSize.height);
        cameraW = bestSize.width;
        cameraH = bestSize.height;
        Log.d(TAG, "Preview size: final " + bestSize.width + "," + bestSize.height);
        chosenSize = bestSize;
    }
	
	public boolean isFrontCamera( ) {
		return frontCamera;
	}
	
	/**
	 * Unlike setFrontCamera() below, this changes only the flag and leaves cameraId as it is.
	 */
	public void setFrontCamera(boolean frontCamera) {
		this.frontCamera = frontCamera;
	}
	
	public RecorderInterface.RecorderSwitch getLightMode() {
		return lightMode;
	}
	
	public Camera.Parameters getFrontParameters() {
		return frontParameters;
	}

	public void setFrontParameters(Camera.Parameters frontParameters) {
		this.frontParameters = frontParameters;
	}

	public Camera.Parameters getBackParameters() {
		return backParameters;
	}

	public void setBackParameters(Camera.Parameters backParameters) {
		this.backParameters = backParameters;
	}

	public List<Camera.Size> getFronSizeList() {
		return fronSizeList;
	}

	public void setFronSizeList(List<Camera.Size> fronSizeList) {
		this.fronSizeList = fronSizeList;
	}

	public List<Camera.Size> getBackSizeList() {
		return backSizeList;
	}

	public void setBackSizeList(List<Camera.Size> backSizeList) {
		this.backSizeList = backSizeList;
	}

	public Camera.Size getSize() {
		return size;
	}

	public void setSize(Camera.Size size) {
		this.size = size;
	}

	//前后摄像头切换
	
	public int getCameraId() {
		// Can be -1 after initParam if neither camera opened; setBackCamera and setFrontCamera
		// switch it to the stored static indices.
		return cameraId;
	}
	
	public int setBackCamera() {
		frontCamera = false;
		// Uses the static index from initParam, which stays at its facing-constant default if no
		// back-facing camera was listed.
		cameraId = CAMERA_BACK_ID;
		return 0;
	}
	
	public int setFrontCamera() {
		frontCamera = true;
		cameraId = CAMERA_FRONT_ID;
		return 0;
	}
	
	public int getCameraW() {
		return cameraW;
	}
	
	public void setCameraW(int cameraW) {
		this.cameraW = cameraW;
	}

	public int getOutVideoW() {
		return outVideoW;
	}

	public void setOutVideoW(int outVideoW) {
		this.outVideoW = outVideoW;
	}

	public int getOutVideoH() {
		return outVideoH;
	}

	public void setOutVideoH(int outVideoH) {
		this.outVideoH = outVideoH;
	}
	
	public int getCameraH() {
		return cameraH;
	}
	
	public void setCameraH(int cameraH) {
		this.cameraH = cameraH;
	}
	
	public int getImageW() {
		return imageW;
	}
	
	public void setImageW(int imageW) {
		this.imageW = imageW;
	}
	public int getImageH() {
		return imageH;
	}
	public void setImageH(int imageH) {
		this.imageH = imageH;
	}
	public int getVbps() {
		return vbps;
	}
	public void setVbps(int vbps) {
		this.vbps = vbps;
	}

	public int getVfps() {
		return vfps;
	}

	public void setVfps(int vfps) {
		this.vfps = vfps;
	}
	
	public int getAfps() {
		return afps;
	}

	public void setAfps(int afps) {
		this.afps = afps;
	}

	public int getAbps() {
		return abps;
	}

	public void setAbps(int abps) {
		this.abps = abps;
	}
	public String getFilterName() {
		return filterName;
	}
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	
	public int setFps(int fps){
		int ret = -1;
		// Only rates above 30 are refused with -1; any other value is stored and 0 is returned.
		if(fps > 30){
			ret = -1;
		}else{
			this.vfps = fps;			
			ret = 0;
		}
		return ret;
	}

	public int getMaxVideoTime() {
		return maxVideoTime;
	}

	public void setMaxVideoTime(int maxVideoTime) {
		this.maxVideoTime = maxVideoTime;
	}

	public int getMinVideoTime() {
		return minVideoTime;
	}

	public void setMinVideoTime(int minVideoTime) {
		this.minVideoTime = minVideoTime;
	}
	
	
	public int getVideoW(){
		// A quarter turn swaps the sides: with imageW 720, imageH 1280 and rotate 90, getVideoW
		// returns 1280 and getVideoH returns 720.
		if(rotate == 90 || rotate == 270){
			return imageH;
		}
		
		return imageW;
	}
	
	public int getVideoH(){
		if(rotate == 90 || rotate ==270){
			return imageW;
		}
		
		return imageH;
	}

	public int getGop() {
		return gop;
	}

	public void setGop(int gop) {
		this.gop = gop;
	}

	public int getRotate() {
		return rotate;
	}

	/**
	 * Nothing is recomputed here; the new value takes effect in getVideoW, getVideoH and the next
	 * checkParam call.
	 */
	public void setRotate(int rotate) {
		this.rotate = rotate;
	}
	
	public void openLight( ) {
		// Only the switch is recorded here; no camera is touched.
		lightMode = RecorderInterface.RecorderSwitch.OPEN;
	}
	
	public void closeLight( ) {
		lightMode = RecorderInterface.RecorderSwitch.CLOSE;
	}

	public String getFilterPath() {
		return filterPath;
	}

	public void setFilterPath(String filterPath) {
		this.filterPath = filterPath;
	}

	public String getOutFilePath() {
		return outFilePath;
	}

	public void setOutFilePath(String outFilePath) {
		this.outFilePath = outFilePath;
	}

	public int getVideoFormt() {
		return videoFormt;
	}

	public void setVideoFormt(int videoFormt) {
		this.videoFormt = videoFormt;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
	
	/**
	 * 摄像头角度
	 */
	public int getCameraDisplayOrientation(WindowManager wm, int cameraId) {
		// The cameraId used below is the parameter, not the field. With no window manager, 90 is
		// returned without querying anything. Example: a front camera with orientation 270 on a
		// display at ROTATION_0 gives (270 + 0) % 360 = 270, mirrored to (360 - 270) % 360 = 90. A
		// back camera with orientation 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
		if( wm == null ) return 90;
		
		int outfrontRotate = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		    
	    int degrees = 0;
	    switch ( wm.getDefaultDisplay().getRotation() ) {
	    	case Surface.ROTATION_0: degrees = 0; break;
	    	case Surface.ROTATION_90: degrees = 90; break;
	    	case Surface.ROTATION_180: degrees = 180; break;
	    	case Surface.ROTATION_270: degrees = 270; break;
	    	// An unknown rotation value leaves degrees at 0.
	    	default: break;
	    }
	    //设置开启摄像头时旋转的角度
	    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	        outfrontRotate = (info.orientation + degrees) % 360; 
	        outfrontRotate = (360 - outfrontRotate) % 360;  // 前摄像头镜像补偿
	    } else {
	        outfrontRotate = (info.orientation - degrees + 360) % 360;
	    }
	    
	    LogUtils.e(TAG+"camera display rotate is "+outfrontRotate);
	    return outfrontRotate;
	}
	
	/**
	 * Tries, in order: the directory returned by getExternalCacheDir, a cache folder under an app
	 * folder at the external storage root, and the same folder under the data directory. Video,
	 * filter and temp subfolders are made inside whichever location is used. Returns null when the
	 * data-directory folder is needed but cannot be made.
	 */
	public String getFilePath(){
        String filepath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
            // A non-null result is used as is, skipping the subfolder step below, since
            // getExternalCacheDir makes those subfolders itself.
            File file = getExternalCacheDir();
            if(file != null){ filepath = file.getPath( ); }	
            else {
            	File path = Environment.getExternalStorageDirectory();
            	File dir = new File(path, "com.example.cloudvideo");
            	File path1 = new File(dir, "cache");
            	if(path1 != null){
            		if ( !path1.exists( ) ) {
            			// When the folder at the external root cannot be made, the same layout is
            			// tried under the data directory, and null is returned if that also fails.
            			if( !path1.mkdirs() ) {
            				//外部存储目录创建失败时退回到数据目录
            				path = Environment.getDataDirectory( );
            				File appCacheDir = new File(path, "com.example.cloudvideo");
            				appCacheDir = new File(appCacheDir, "cache");
	            			if( appCacheDir != null ) {
	    	            		if ( !appCacheDir.exists( ) ) {
		            				 if( !appCacheDir.mkdirs() ) {
		            		        	LogUtils.e("Unable to create external cache directory");
		            		        	return null;
		            			     }else{
		            			    	 filepath = appCacheDir.getPath();
					            	}
	    	            		}
	    	            		if( appCacheDir.exists() ){
	    	            			filepath = appCacheDir.getPath();
	    	            			try{
			            		        // The mkdirs results for the three subfolders are not
			            		        // checked; the parent path is returned either way.
			            		        File videofile = new File(appCacheDir, "video");
			            		        if(videofile != null){
			            		        	if(!videofile.exists()){
								            		videofile.mkdirs();
								            	}
		            		        	}
			            		        File filterfile = new File(appCacheDir, "filter");
			            		        if(filterfile != null){
			            		        	if(!filterfile.exists()){
								            		filterfile.mkdirs();
								            	}
		            		        	}
			            		        File tempfile = new File(appCacheDir, "temp");
			            		        if(tempfile != null){
			            		        	if(!tempfile.exists()){
								            		tempfile.mkdirs();
								            	}
		            		        	}
								    }catch(Exception e){
							        	e.printStackTrace();
							        	LogUtils.e("Unable to create external video filter temp directory"); 
								    }
	    	            		}
	    	            	}
            			}else{
            				filepath = path1.getPath( );
		            	}
            		}
            		
            		// Reached both when the folder already existed and when it was just made.
            		// After the data-directory fallback, path1 still does not exist, so filepath
            		// keeps the value set above.
            		if( path1.exists() ){
            			filepath = path1.getPath( );
            			try{
		            		File videofile = new File(path1, "video");
		            		if(videofile != null){
		            			if(!videofile.exists()){
				            		videofile.mkdirs();
				            	}
	            		        }
		            		    File filterfile = new File(path1, "filter");
		            		    if(filterfile != null){
		            		    	if(!filterfile.exists()){
			            		        filterfile.mkdirs();
			            	        }
	            		        }
		            		    File tempfile = new File(path1, "temp");
		            		    if(tempfile != null){
		            		    	if(!tempfile.exists()){
			            		        tempfile.mkdirs();
			            	        }
	            		        }
					      }catch(Exception e){
				        	    e.printStackTrace();
				        	    LogUtils.e("Unable to create external video filter temp directory"); 
					        }
            		}
            	}else{
            		File appCacheDir = new File(Environment.getDataDirectory( ), "com.example.cloudvideo");
            		appCacheDir = new File(appCacheDir, "cache");
            		if( appCacheDir != null ) {
            			if ( !appCacheDir.exists( ) ) {
            				if( !appCacheDir.mkdirs() ) {
            					LogUtils.e("Unable to create external cache directory");
            					return null;
            				}else{
            					filepath = appCacheDir.getPath();
            				}
            			}
            			if( appCacheDir.exists() ){
            				try{
            					File videofile = new File(appCacheDir, "video");
            					if(videofile != null){
            						if(!videofile.exists()){
            							videofile.mkdirs();
            						}
            					}
            					File filterfile = new File(appCacheDir, "filter");
            					if(filterfile != null){
            						if(!filterfile.exists()){
            							filterfile.mkdirs();
            						}
            					}
            					File tempfile = new File(appCacheDir, "temp");
            					if(tempfile != null){
            						if(!tempfile.exists()){
            							tempfile.mkdirs();
            						}
            					}
            				}catch(Exception e){
            					e.printStackTrace();
            					LogUtils.e("Unable to create external video filter temp directory"); 
            				}
            			}
            		}
            	}
            }
        }else{
        	//外部存储未挂载时使用数据目录
        	File appCacheDir = new File(Environment.getDataDirectory( ), "com.example.cloudvideo");
        	appCacheDir = new File(appCacheDir, "cache");
        	if( appCacheDir != null ) {
        		if ( !appCacheDir.exists( ) ) {
        			if( !appCacheDir.mkdirs() ) {
        				LogUtils.e("Unable to create external cache directory");
        				return null;
        			}else{
        				filepath = appCacheDir.getPath();
        			}
        		}
        		if( appCacheDir.exists() ){
        			filepath = appCacheDir.getPath();
        			try{
        				File videofile = new File(appCacheDir, "video");
        				if(videofile != null){
        					if(!videofile.exists()){
        						videofile.mkdirs();
        					}
        				}
        				File filterfile = new File(appCacheDir, "filter");
        				if(filterfile != null){
        					if(!filterfile.exists()){
        						filterfile.mkdirs();
        					}
        				}
        				File tempfile = new File(appCacheDir, "temp");
        				if(tempfile != null){
        					if(!tempfile.exists()){
        						tempfile.mkdirs();
        					}
        				}
        			}catch(Exception e){
        				e.printStackTrace();
        				LogUtils.e("Unable to create external video filter temp directory"); 
        			}
        		}
        	}
        }
        return filepath;
    }
    
    /** 
	 * 获得APP内容保存地址 
	 * @return 保存地址(绝对地址)
	 */
	private File getExternalCacheDir( ){
		// Builds Android/data/<app folder>/cache under the external storage root and makes video,
		// filter and temp inside it. Returns null when mkdirs reports failure; if mkdirs throws
		// instead, the exception is logged and the folder is still returned.
		File path = Environment.getExternalStorageDirectory( );	//外部存储根目录  
		File dir = new File(path, "Android");
		dir = new File(dir, "data");
		File appdir = new File(dir, "com.example.cloudvideo");
		appdir = new File(appdir, "cache");
		if(!appdir.exists()){
			try{
				if(!appdir.mkdirs()){
					LogUtils.e("Unable to create external cache directory");
					return null;
				}
			} catch( Exception e ) {
				e.printStackTrace( );
				LogUtils.e("Can't create \".video\" file in application external cache directory");
			}	            	
		}
		if(appdir.exists()){
			try {
				File videofile = new File(appdir, "video");
				if(videofile != null){
					if(!videofile.exists()){
						videofile.mkdirs();
					}
				}
				File filterfile = new File(appdir, "filter");
				if(filterfile != null){
					if(!filterfile.exists()){
						filterfile.mkdirs();
					}
				}
				File tempfile = new File(appdir, "temp");
				if(tempfile != null){
					if(!tempfile.exists()){
						tempfile.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("Unable to create external video filter temp directory"); 
			}
		}
		return appdir;
	}
}
