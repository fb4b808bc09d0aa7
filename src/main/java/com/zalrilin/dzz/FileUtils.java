/*
 * Reads, writes and downloads files under a base path set at construction from the external
 * storage root, and fetches HTTP content. SDPATH is set only when storage is mounted; otherwise it
 * stays null and every path built from it starts with "null". downFile derives the target
 * directory from the URL when none is given and checks it with isInsideDir. It then opens the
 * stream through getInputStreamFromUrl and passes it to write2SDFromString for text types or
 * write2SDFromInput for everything else. getInputStreamFromUrl is the single HTTP entry used by
 * the download, string and probe methods.
 */
package com.zalrilin.dzz;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class FileUtils {
	private String SDPATH;

	public FileUtils() {
		// 得到当前外部存储设备的目录
		// /SDCARD
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}

	}

	/**
	 * 在SD卡上创建目录
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdirs returns false when the directory already exists or cannot be made; that result is
		// ignored and the File is returned either way.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile leaves an existing file as it is and throws IOException when the parent
		// directory does not exist.
		file.createNewFile();
		return file;
	}

	public int downFile(String urlStr) {
		// An empty directory and file name make the three-argument form derive both from the URL.
		return downFile(urlStr, "", "");
	}

	public int downFile(String urlStr, String fileDir, String fileName) {
		// Returns 0 on success and -1 after any exception, including a rejected path, a network
		// error or a write error.
		int ret = 0;
		InputStream in = null;
		try {
			if ("".equals(fileDir) || "".equals(fileName)) {
				String pureUrl = urlStr.split("\\u003F")[0]; // 屏蔽？后面的，防止文件不匹配。
				pureUrl = pureUrl.split("#")[0];
				String[] segs = pureUrl.split("/");
				String domain = segs[2]; // 域名
				fileName = segs[segs.length - 1]; // 文件名
				// 文件夹=指定路径/和domain在网址中相同的值里截取/
				fileDir = "9133" + pureUrl.replace(segs[0] + "//" + domain, "").replace(fileName, "");
				Log.i("downFile", fileDir + "|" + fileName);
				File baseDir = new File(SDPATH + "9133").getCanonicalFile();
				// The derived target must resolve inside SDPATH/9133; otherwise an IOException is
				// thrown and downFile returns -1.
				if (!isInsideDir(baseDir, new File(SDPATH + fileDir + fileName))) {
					throw new IOException("Invalid download path: " + fileDir + fileName);
				}
			}
			in = getInputStreamFromUrl(urlStr);
			Log.i("downFile", "finish download ,save file..." + fileDir + "|" + fileName);
			// The choice is made by substring anywhere in the URL, so a URL containing ".json"
			// also takes the text route, which rewrites line endings and adds a byte-order mark.
			if (urlStr.indexOf(".html") != -1 || urlStr.indexOf(".js") != -1 || urlStr.indexOf(".css") != -1) {
				// 页面文件
				this.write2SDFromString(fileDir, fileName, in);
			} else {
				// 二进制文件
				this.write2SDFromInput(fileDir, fileName, in);
			}
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			try {
				// If the stream was never opened, in is null and close throws a
				// NullPointerException, which this catch prints.
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		if (baseDir == null) {
			return false;
		}
		String base = baseDir.getCanonicalPath();
		String path = target.getCanonicalPath();
		// A plain startsWith would accept a sibling such as 9133x, so a separator is appended to
		// base first unless it already ends with one.
		return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	public InputStream getInputStreamFromUrl(String urlStr) throws Exception {
		return getInputStreamFromUrl(urlStr, "", null);
	}

	public InputStream getInputStreamFromUrl(String urlStr, String postString) throws Exception {
		return getInputStreamFromUrl(urlStr, postString, null);
	}

	public InputStream getInputStreamFromUrl(String urlStr, String postString, Map<String, String> headers) throws Exception {

		// The fragment is cut before the URL is built; both timeouts are 5 seconds.
		urlStr = urlStr.split("#")[0];
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(5 * 1000);
		conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Connection", "Keep-Alive");
		// This sets a JVM-wide property, so it affects every later connection in the process, not
		// only this one.
		System.setProperty("http.keepAlive", "true");

		// 添加header
		if (headers != null) {
			for (String key : headers.keySet()) {
				// Caller headers are applied after the defaults, so a key with the same name
				// replaces the default value.
				conn.setRequestProperty(key, headers.get(key));
			}
		}
		// postString must be non-null; "" selects GET, and any other value is sent as the body in
		// the platform default charset.
		if (postString.equals("")) {
			conn.setRequestMethod("GET");
		} else {
			conn.setRequestMethod("POST");
			byte[] data = postString.getBytes();
			conn.getOutputStream().write(data);
			conn.getOutputStream().flush();
			conn.getOutputStream().close();

		}
		try {
			conn.connect();
		} catch (SocketTimeoutException e) {
			// 当前Wifi网络不稳定
			throw new RuntimeException();
		}
		InputStream is = conn.getInputStream();
		// The raw stream is wrapped for decompression only when the Content-Encoding header
		// contains "gzip", compared without regard to case.
		if (conn.getHeaderField("Content-Encoding") != null && conn.getHeaderField("Content-Encoding").toLowerCase().indexOf("gzip") > -1) {
			Log.d("getInputStreamFromUrl", "got gzip stream");
			is = new GZIPInputStream(conn.getInputStream());
		}
		return is;
	}

	// 得到时间
	public Long getLastTime(String fileName) {
		File file = new File(SDPATH + fileName);
		if (!file.exists()) {
			// A missing file gives 0 rather than null.
			return (long) 0;
		}
		return file.lastModified();
	}

	public String getSDPATH() {
		return SDPATH;
	}

	// 用url读取字符串
	public String getStringFromUrl(String urlStr) throws Exception {
		return getStringFromUrl(urlStr, "");
	}

	public String getStringFromUrl(String urlStr, String postString) throws Exception {
		InputStream is = getInputStreamFromUrl(urlStr, postString);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String line = "";
		StringBuilder sb = new StringBuilder();
		while ((line = reader.readLine()) != null) {
			// readLine drops line terminators and each line gets "\n", so CRLF input comes back as
			// LF and a last line without a newline gains one.
			sb.append(line + "\n");
		}
		reader.close();
		return sb.toString();
	}

	// 判断文件是否存在
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 读取SD卡的指定文件
	 */

	public String readSDFile(String fileName) {
		File file = new File(SDPATH + fileName);
		// A missing file gives null, while a read error gives whatever was read before it,
		// possibly "".
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis;
		StringBuffer sb = new StringBuffer();
		try {
			fis = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
			int size;
			while ((size = reader.read()) != -1) {
				sb.append((char) size);
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	// 删除SD卡上的指定文件
	public void removeSDFile(String fileName) {
		try {
			File file = new File(SDPATH + fileName);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 测试一个文件是否正常
	 * */
	public void testDown(String urlStr) {
		try {
			Map<String, String> headers = new HashMap<String, String>();
			// Requests only the first byte and the last byte, then closes the stream, so the call
			// only tests whether the URL answers; every error is ignored.
			headers.put("Range", "bytes=0-0,-1");
			getInputStreamFromUrl(urlStr, "", headers).close();
		} catch (Exception ex) {

		}
	}

	/**
	 * 把inputStream写到sd指定文件中
	 * */
	public void write2SDFromInput(String path, String fileName, InputStream input) {
		OutputStream output = null;
		try {
			creatSDDir(path);
			File file = creatSDFile(path + fileName);
			Log.i("writeFile", file.getAbsolutePath());
			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024 * 4];
			int len;
			// Copies in 4 KB chunks; any failure is rethrown as a RuntimeException, which
			// downFile's catch turns into -1.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
				// write buffer to file
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把String写到sd指定文件中
	 * */
	public void write2SDFromString(String pathFilName, String str) {
		FileWriter fw = null;
		try {
			// No directory is created here, so the parent must already exist; failures are only
			// printed, not thrown.
			fw = new FileWriter(SDPATH + pathFilName);
			fw.write(str);
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * inputStream写到sd指定文件中,写文件头部加入utf-8
	 * */
	public void write2SDFromString(String path, String fileName, InputStream input) {
		FileWriter fw = null;
		try {
			creatSDDir(path);
			fw = new FileWriter(SDPATH + path + fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			// A U+FEFF byte-order mark is written first; FileWriter then encodes in the platform
			// default charset, and every line ends with "\n".
			fw.write('\ufeff');
			String line = null;
			while ((line = reader.readLine()) != null) {
				fw.write(line + "\n");
			}
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
