/*
 * Unpacks a zip of web UI files bundled in the app's assets into an html folder under the device
 * root directory, loads its mmcy/config.json, and compares file MD5s with expected values.
 * unZipAssets starts the flow: unless the zip is already unpacked, it hands a ZipCopyTask to
 * ThreadUtil. That task copies the asset and calls readByApacheZipFile, which queues an UnZipTask;
 * the UnZipTask runs realUnZip and then calls the listener. initConfig should run after
 * extraction, because it fills config and the cached zip config model that readVer and the check
 * methods depend on. One shared instance is reached through getI.
 */
package com.solvivik.union.sdk.project_mm.utils;

import android.net.Uri;

import com.solvivik.union.sdk.project_mm.cache.MMContextCache;
import com.solvivik.union.sdk.project_mm.web_ui.model.MMZipConfigModel;
import com.solvivik.union.sdk.project_util.utils.DeviceIdStore;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.StreamUtils;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class HtmlUtils {

	public interface UnZipAssetsListener {
		public void unZipEnd();
	}

	/**
	 * Names both the asset that ZipCopyTask reads and the copy it writes under the html folder.
	 */
	public String localFileName = "mmcy.zip";
	
	private static HtmlUtils instance;

	/**
	 * Creates the shared instance lazily on the first call; after clear, the next call builds a
	 * fresh one whose config is null again.
	 */
	public static HtmlUtils getI() {
		if(instance == null){
			instance =new HtmlUtils();
		}
		return instance;
	}
	public void clear() {
		instance = null;
	}
	private HtmlUtils(){}

	/**
	 * 获取本地渲染的路径
	 * @param fileName
	 * @return
	 */
	public String getHtmlUiDir(String fileName) {
		File rootDir = DeviceIdStore.getRootDir(ApplicationCache.getInstance().getmActivity());
		// The route after "#/" becomes part of the file name string, so "login" gives
		// <root>/html/mmcy/index.html#/login as a plain path string.
		File pageFile = new File(rootDir, "html/mmcy/index.html#/"+fileName);
		LogUtils.d("HtmlUtils", "■■■■■■■■■■■■■getHtmlUiDir■■■■■■■■■■■■■■■ \n" + Uri.fromFile(pageFile).toString());
		return pageFile.toString();
	}

	public JSONObject config = null;

	/**
	 * 初始化本地config.json文件
	 */
	public void initConfig() {
		File htmlfile = new File(DeviceIdStore.getRootDir(ApplicationCache.getInstance().getmActivity()), "html");
		File configFile = new File(htmlfile, "mmcy/config.json");
		// If reading or parsing fails, the error is only logged, config keeps its previous value
		// and this call caches no new model.
		try {
			String jsons = StreamUtils.readStreamAsString(new FileInputStream(configFile));
			config = new JSONObject(jsons);
			MMZipConfigModel configModel = new MMZipConfigModel();
			configModel.createModelFromJsonObject(config);
			MMContextCache.getInstance().setZipConfigModel(configModel);
			LogUtils.e("cycleinitConfig","config = " + config);
		} catch (Exception e) {
			LogUtils.isExceptionInfo(e);
		}
	}

	/**
	 * 获取本地js版本号
	 * @return
	 */
	public String readVer() {
		// Stays null when config was never loaded or its "version" key is missing or unreadable.
		String ver = null;
		if (config != null) {
			try {
				ver = config.getString("version");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ver;
	}

	/**
	 * Returns true once initConfig has cached the zip config model and the config.json MD5 matches
	 * the server's source MD5.
	 */
	public boolean isConfigJsonSafe() {
		boolean isSafe = false;
		if(MMContextCache.getInstance().getZipConfigModel() != null){
			File rootDir = DeviceIdStore.getRootDir(ApplicationCache.getInstance().getmActivity());
			File configFile = new File(rootDir, "html/mmcy/config.json");

			// A missing config.json leaves the result false.
			if(configFile.exists()){
				String clientSouceMd5 = DeviceIdStore.getFileMd5(configFile);
				String serverSouceMd5 = ApplicationCache.getInstance().getInitModel().getSouceMd5();
				LogUtils.e("clientSouceMd5:" + clientSouceMd5 + "--Config--serverSouceMd5" + serverSouceMd5);
				isSafe = clientSouceMd5.equalsIgnoreCase(serverSouceMd5);
			}

		}
		return isSafe;
	}

	public boolean isJSSafe() {
		boolean isSafe = false;
		if(MMContextCache.getInstance().getZipConfigModel() != null){

			File appJsFile = new File(DeviceIdStore.getRootDir(ApplicationCache.getInstance().getmActivity()), "html/mmcy/js/app.js");
			String clientAppJsMd5 = DeviceIdStore.getFileMd5(appJsFile);
			// The expected MD5 of each script is the type value of its config item;
			// chunk-vendors.js is hashed only when app.js already matches, and both must match for
			// true.
			String serverAppJsMd5 = MMContextCache.getInstance().getZipConfigModel().getConfigUIItemByHtmlName("app.js").getType();
			LogUtils.e("clientSouceMd5:" + clientAppJsMd5 + "--JSSafe--serverSouceMd5" + serverAppJsMd5);
			if(clientAppJsMd5.equalsIgnoreCase(serverAppJsMd5)){
				File vendorsJsFile = new File(DeviceIdStore.getRootDir(ApplicationCache.getInstance().getmActivity()), "html/mmcy/js/chunk-vendors.js");
				String clientVendorsJsMd5 = DeviceIdStore.getFileMd5(vendorsJsFile);
				String serverVendorsJsMd5 = MMContextCache.getInstance().getZipConfigModel().getConfigUIItemByHtmlName("chunk-vendors.js").getType();
				LogUtils.e("clientSouceMd5:" + clientVendorsJsMd5 + "--JSSafe--serverSouceMd5" + serverVendorsJsMd5);
				isSafe = clientVendorsJsMd5.equalsIgnoreCase(serverVendorsJsMd5);
			}

		}
		return isSafe;
	}

	public boolean isResourceSafe() {
		// Both checks need the model cached by initConfig.
		return isConfigJsonSafe() && isJSSafe();
	}

	/**
	 * 在子线程中解压文件
	 *
	 * @param sourceFile
	 * @param extractPath
	 */
	public void readByApacheZipFile(final File sourceFile, final String extractPath,final UnZipAssetsListener unZipAssetsListener) {
		LogUtils.e("readByApacheZipFile");
		// Returns at once; extraction and the listener call happen later on a ThreadUtil thread.
		ThreadUtil.execute(new UnZipTask(this, sourceFile, extractPath, unZipAssetsListener));

	}
	/**
	 * 解压本地文件
	 */
	public synchronized void realUnZip(File sourceFile, String extractPath ,UnZipAssetsListener unZipAssetsListener) {
		// The method is synchronized on the shared instance, so two extractions started through it
		// run one after the other.
		try {
			LogUtils.e("realUnZip...ing.");
			BufferedInputStream in;
			BufferedOutputStream out;
			ZipFile zip = new ZipFile(sourceFile);
			// The canonical form drops "//" and "..", so an extractPath of "/r/html/" becomes
			// "/r/html" for the containment test.
			String basePath = new File(extractPath).getCanonicalPath();
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
					.hasMoreElements(); ) {

				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				String entryPath = extractPath + '/' + entryName;
				// Entries whose resolved path leaves the target folder are skipped: "../x" under
				// "/r/html/" resolves to "/r/x" and is never written.
				if (!isInsideDir(basePath, new File(entryPath))) {
					LogUtils.e("skip zip entry outside target dir: " + entryName);
					continue;
				}
				if (entry.isDirectory()) {
					File dir = new File(entryPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					continue;
				} else {
					// For a file entry, the path is cut at its last '/' to get its folder, so
					// "mmcy/js/app.js" first has "/r/html//mmcy/js" created.
					entryPath = entryPath.substring(0, entryPath.lastIndexOf("/"));
					File dir = new File(entryPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
				// 读写文件
				out = new BufferedOutputStream(new FileOutputStream(extractPath + '/' + entryName));
				in = new BufferedInputStream(zip.getInputStream(entry));
				int c;
				byte[] buffer = new byte[1024];
				while ((c = in.read(buffer)) != -1) {
					out.write(buffer, 0, c);
				}
				out.close();
			}
			zip.close();
			LogUtils.e("realUnZip...end");
			// The listener gets the same unZipEnd call after success and after failure, so the
			// outcome is only visible through initConfig and the check methods.
			if(unZipAssetsListener != null){
				unZipAssetsListener.unZipEnd();
			}
		} catch (Exception e) {
			LogUtils.e("解压zip包过程中出现异常了");
			if(unZipAssetsListener != null){
				unZipAssetsListener.unZipEnd();
			}
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(String basePath, File target) throws java.io.IOException {
		String targetPath = target.getCanonicalPath();
		// Adding the separator keeps a sibling such as "/r/html2" from counting as inside
		// "/r/html"; the base folder itself also counts as inside.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 *  解压Assets文件夹下的压缩文件
	 */
	public void unZipAssets(final UnZipAssetsListener unZipAssetsListener) {
		// When the zip is already unpacked, the listener runs at once on the calling thread rather
		// than a worker thread; with a null listener the method simply returns.
		if(DeviceIdStore.isZipUnpacked(ApplicationCache.getInstance().getmActivity())){
			if(unZipAssetsListener != null){
				LogUtils.e("本地zip已经解压过了");
				unZipAssetsListener.unZipEnd();
			}
			return ;
		}
		//先获取到本地的html目录
		File htmlfile = new File(DeviceIdStore.getRootDir(ApplicationCache.getInstance().getmActivity()), "html");
		final File zipFile = new File(htmlfile, localFileName);
		//创建父目录
		File parentFile = zipFile.getParentFile();
		// The html folder must exist before ZipCopyTask opens the zip copy inside it.
		DeviceIdStore.createDir(parentFile);
		ThreadUtil.execute(new ZipCopyTask(this,zipFile,htmlfile,unZipAssetsListener));

	}
}
