/*
 * A singleton file logger that appends timestamped, level-tagged lines to a per-day file under the
 * app's files directory, removes old daily files at startup, and uploads collected logs to the
 * server. init() must run before any static call, because every static entry point goes through
 * the single instance. Writes pass through a buffered writer that a timer flushes shortly after
 * the first unflushed write. An upload closes the writer and holds new lines in memory, copies
 * today's file aside, reopens a fresh file and replays the held lines. It then merges the copy
 * with older daily files and posts the result, deleting the sent files only on success.
 */
package com.gz.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.gz.knightonline.GZApplication;
import com.gz.knightonline.config.GlobalConfig;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CommonLogger {

	public final static String DOMAIN_STR = GlobalConfig.URL;
	private static CommonLogger 				instance;
	/**
	 * Chunk size for the channel copy in mergeFiles.
	 */
	public static final int BUFSIZE = 1024 * 8;
	private SimpleDateFormat logFileFormat;
	private final static String LOG_FILE_NAME_FORMAT = "yyyy-MM-dd";
	
	public static final String TAG				= "CommonLogger";
	
	public static final int LOG_LEVEL_DEBUG		= 1;
	public static final int LOG_LEVEL_INFO		= LOG_LEVEL_DEBUG	+ 1;
	public static final int LOG_LEVEL_WARN		= LOG_LEVEL_INFO	+ 1;
	public static final int LOG_LEVEL_ERROR		= LOG_LEVEL_WARN	+ 1;
	public static final int LOG_LEVEL_CRITICAL	= LOG_LEVEL_ERROR	+ 1;
	
	/**
	 * Milliseconds between the first unflushed write and the scheduled flush.
	 */
	private final static int READY_FLUSH_INTERVAL 	= 200;
	private final static String[] LOG_LEVEL_TAGS	= {"DEBUG", "INFO", "WARN", "ERROR", "CRITICAL"};
	/**
	 * Holds today's lines copied out at upload time; a failed upload leaves it behind so the next
	 * upload appends to it rather than losing those lines.
	 */
	private final static String TODAY_TEMP_FILE_NAME= "today_temp.log";
	
	private int logLevel								= LOG_LEVEL_INFO;
	private String logFileName;
	private String logFilePath;
	private String logFileDir;
	private String clientId;
	private File logFile;
	private FileWriter logFileWriter;
	private BufferedWriter logBufWriter;
	/**
	 * Set to false while a flush is pending, so a burst of writes schedules one flush, not one per
	 * line; reset by the timer thread.
	 */
	private volatile boolean readyFlush					= true;
	private volatile boolean onUploading				= false;
	/**
	 * While true, _log buffers lines in copyingStringBuilder because logBufWriter is closed for
	 * the copy; changed only under the instance lock.
	 */
	private boolean onCopyToday							= false;
	private StringBuilder copyingStringBuilder			= new StringBuilder();
	private Calendar calendar							= Calendar.getInstance();
	private Timer timer									= new Timer();
	/**
	 * 1000*60*60*24*3 = 259,200,000 ms, three days, which still fits in an int before widening to
	 * long.
	 */
	private final static long EXPIRED_FILE_TIMESTAMP	= 1000 * 60 * 60 * 24 * 3;
	
	//constructor
	@SuppressLint("SimpleDateFormat")
    private CommonLogger() {
		Date date 	= new Date();
		logFileFormat= new SimpleDateFormat(LOG_FILE_NAME_FORMAT);
		// Name is the current day in yyyy-MM-dd plus ".log", fixed for the lifetime of the
		// instance, so a long-running process keeps writing to the file of the day it started.
		logFileName = logFileFormat.format(date) + ".log";
		logFileDir 	= GZApplication.getInstance().getFilesDir().getAbsolutePath() + "/logs";
		File dir 	= new File(logFileDir);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception e) {
			}
		}
		logFilePath = logFileDir + "/" + logFileName;
		clientId	= Settings.System.getString(GZApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		// The writer must exist before cleanOldLogs or any _log call; cleanup runs after it, so
		// today's freshly created file is kept because its date parses as recent.
		createLogFileIfNeeded();
		cleanOldLogs();
	}
	
	
	/* static funcs */
	public static boolean onUploading() {
		return instance.onUploading;
	}
	
	/**
	 * Must be called once before any other static method; each later call replaces the instance
	 * and opens a new writer.
	 */
	public static void init() {
		instance	= new CommonLogger();
	}
	
	/**
	 * Reopens the file in append mode, so lines from earlier runs that day are kept; also used
	 * after an upload to reopen today's file once its old copy is deleted.
	 */
	public void createLogFileIfNeeded() {
		logFile		= new File(logFilePath);
		if(!logFile.exists() ){
			try {
				logFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		try {
			logFileWriter	= new FileWriter(logFile, true);
			logBufWriter	= new BufferedWriter(logFileWriter);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches the string against the level tags case-insensitively; for example "warn" matches at
	 * i = 2 and sets level 3, while an unknown string leaves the level unchanged.
	 */
	@SuppressLint("DefaultLocale")
    public static void configLogLevel(String _logLevel) {
		if (_logLevel == null) {
			return;
		}
		
		for (int i = 0; i < LOG_LEVEL_TAGS.length; ++i) {
			String levelTagStr	= instance.getTagByLevel(i + 1);
			if (_logLevel.toUpperCase().equals(levelTagStr)) {
				instance.logLevel	= i + 1;
				break;
			}
		}
	}
	
	/**
	 * Runs on a new thread because the upload does file copying and network I/O; any exception is
	 * discarded.
	 */
	public static void uploadLogs(final String fromDate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					instance._uploadLogs(fromDate);
				} catch (Exception e) {}
			}
		}).start();
	}
	
	public static void d(String tag, String text) {
		log(LOG_LEVEL_DEBUG, tag, text);
	}
	
	public static void i(String tag, String text) {
		log(LOG_LEVEL_INFO, tag, text);
	}
	
	public static void w(String tag, String text) {
		log(LOG_LEVEL_WARN, tag, text);
	}
	
	public static void e(String tag, String text) {
		log(LOG_LEVEL_ERROR, tag, text);
	}
	
	public static void c(String tag, String text) {
		log(LOG_LEVEL_CRITICAL, tag, text);
	}
	
	private static void log(int logLevel, String tag, String text) {
		instance._log(logLevel, tag, text);
	}
	
	/**
	 * Synchronized so that lines and the onCopyToday switch in _uploadLogs never interleave;
	 * messages below the configured level (INFO by default) are dropped.
	 */
	private synchronized void _log(int logLevel, String tag, String text) {
		if (logLevel < this.logLevel) {
			return;
		}
		
		Date date = new Date();
		String logText = "";

		// Calendar.MONTH is zero-based, hence the +1 below; fields are not zero-padded, so 9:05:03
		// is written as "9:5:3".
		calendar.setTime(date);
		
		logText 	+= calendar.get(Calendar.YEAR) + "-";
		logText 	+= (calendar.get(Calendar.MONTH) + 1) + "-";
		logText 	+= calendar.get(Calendar.DATE) + " ";
		logText 	+= calendar.get(Calendar.HOUR_OF_DAY) + ":";
		logText 	+= calendar.get(Calendar.MINUTE) + ":";
		logText 	+= calendar.get(Calendar.SECOND) + " ";
		logText 	+= "[" + getTagByLevel(logLevel) + "] ";
		logText 	+= "{" + tag + "} ";
		logText 	+= text;
		
		if (onCopyToday) {
			copyingStringBuilder.append(logText);
			copyingStringBuilder.append("\r\n");
		} else {
			try {
				logBufWriter.write(logText);
				logBufWriter.write("\r\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Only the first write after a flush schedules a new one; later writes within the 200
			// ms window are flushed by that same task.
			if (readyFlush) {
				readyFlush	= false;
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							logBufWriter.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
						readyFlush	= true;
					}
				}, READY_FLUSH_INTERVAL);
			}
		}
		
	}
	
    /**
     * Levels 1 to 5 map to indexes 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
     */
    private String getTagByLevel(int logLevel) {
    	return LOG_LEVEL_TAGS[logLevel - 1];
    }
    
	private void cleanOldLogs() {
		File dir	= new File(logFileDir);
		File[] expiredFiles	= dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				boolean outdated		= true;
				// A daily file name is 10 date characters plus ".log"; names that are shorter, or
				// whose first 10 characters do not parse as a date (today_temp.log, temp.log),
				// keep outdated = true and are deleted if they end in ".log".
				if (name.length() >= (LOG_FILE_NAME_FORMAT.length() + 4)) {
					try {
						Date date	= logFileFormat.parse(name.substring(0, LOG_FILE_NAME_FORMAT.length()));
						// The parsed date is midnight of that day, so a file dated three days back
						// falls before now minus 72 hours and is deleted, while today's and the
						// two previous days' files are kept.
						if (date.compareTo(new Date(System.currentTimeMillis() - EXPIRED_FILE_TIMESTAMP)) < 0) {
							outdated		= true;
						} else {
							outdated		= false;
						}
					} catch (Exception e) {}
				}
				return (name.endsWith(".log") && outdated);
			}
		});
		
		for (File f : expiredFiles) {
			f.delete();
		}
	}
	
	/**
	 * The onUploading check makes a second call return at once while an upload is in progress; the
	 * flag is cleared only in endUploading.
	 */
	private void _uploadLogs(final String fromDate) {
		if (onUploading) {
			return;
		}
		copyingStringBuilder	= new StringBuilder();
		onUploading				= true;
		final File dir			= new File(logFileDir);
		
		// Closing under the lock flushes pending lines to disk and diverts new ones to memory
		// before the copy reads the file.
		synchronized (this) {
			onCopyToday	= true;
			try {
				logBufWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 追加到上次上传失败时留下的今日日志之后
		boolean copied = copyFile(logFileDir + "/" + logFileName, logFileDir + "/" + TODAY_TEMP_FILE_NAME, false);
		synchronized (this) {
			try {
				if (copied) {
					logFile.delete();
				}
				// The live file is deleted only if the copy succeeded; otherwise it is reopened in
				// append mode and keeps its content.
				createLogFileIfNeeded();
			} catch (Exception e) {}
			onCopyToday = false;
			
			// Replays lines logged during the copy so none are lost, then flushes them at once.
			try {
				logBufWriter.write(copyingStringBuilder.toString());
				logBufWriter.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			copyingStringBuilder	= null;
		}
		
		// Selects the temp file plus older daily files; today's file is excluded because its
		// content is already in the temp file.
		String[] tempFiles	= dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (TODAY_TEMP_FILE_NAME.equals(name)) {
					return true;
				}
				
				if (name.equals(logFileName)) {
					return false;
				}
				
				boolean isInDate;
				int lettersInDate	= LOG_FILE_NAME_FORMAT.length();
				// Exactly 14 characters (yyyy-MM-dd plus ".log"); temp.log and other names fail
				// this.
				if (name.length() != (lettersInDate + 4)) {
					isInDate		= false;
				} else if (fromDate == null) {
					isInDate		= true;
				} else {
					String date		= name.substring(0, lettersInDate);
					// String comparison orders yyyy-MM-dd names by date, so fromDate must use the
					// same zero-padded form; an equal date is included.
					isInDate		= date.compareTo(fromDate) >= 0;
				}
				return (name.endsWith(".log") && isInDate);
			}
		});
		for (int i = 0; i < tempFiles.length; ++i) {
			tempFiles[i]	= logFileDir + "/" + tempFiles[i];
		}
		
		// Merged output; endUploading deletes it whether or not the upload succeeds.
		String composedFile		= logFileDir + "/" + "temp.log";
		if (!mergeFiles(composedFile, tempFiles)) {
			endUploading(false);
			return;
		}
		
		HashMap<String, String> params	= new HashMap<String, String>();
		params.put("client_id", clientId);
		// isPath = true sends client_id in the query string, so the body holds only the file part.
		uploadFile(DOMAIN_STR + "/upload_logs", new File(composedFile), params, true);
	}
	
	private static final String BOUNDARY 			= "*****";
	
	private void uploadFile(String url, File file, HashMap<String, String> params, boolean isPath) {
		try {
			String requestStr	= "";
			// Builds "?key=value" pairs joined by "&", for example "?client_id=<id>" for a single
			// parameter.
			if (isPath) {
				requestStr	= "?";
				int amount	= params.size();
				int i		= 0;
				for (String key : params.keySet()) {
					requestStr	+= key + "=" + params.get(key);
					if (++i < amount) {
						requestStr	+= "&";
					}
				}
			}
			URL urlObj				= new URL(url + requestStr);
			HttpURLConnection conn  = (HttpURLConnection)urlObj.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			DataOutputStream dos	= new DataOutputStream(conn.getOutputStream());
			if (!isPath) {
				for (String key : params.keySet()) {
					dos.writeBytes("--" + BOUNDARY + "\r\n");
					dos.writeBytes("Content-Disposition: form-data; name=" + key + "\r\n");
					dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + "\r\n");
					dos.writeBytes("Content-Transfer-Encoding: 8bit" + "\r\n");
					dos.writeBytes("\r\n");
					dos.writeBytes(params.get(key));
					dos.writeBytes("\r\n");
				}
			}
			dos.writeBytes("--" + BOUNDARY + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=file; filename=" + file.getAbsolutePath() + "\r\n");
			dos.writeBytes("Content-Type: application/octet-stream; charset=UTF-8" + "\r\n");
			dos.writeBytes("Content-Transfer-Encoding: binary" + "\r\n");
			dos.writeBytes("\r\n");
			
			FileInputStream fis	= new FileInputStream(file);
			byte[] buffer		= new byte[1024];
			int count;
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();
			dos.writeBytes("\r\n");
			dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			dos.flush();
			
			// getInputStream waits for the response and throws for an HTTP error status, which
			// leads to endUploading(false); the body is read but not used.
			InputStream is		= conn.getInputStream();
			StringBuffer buf	= new StringBuffer();
			int res;
			while ((res = is.read()) != -1) {
				buf.append((char)res);
			}
			dos.close();
			endUploading(true);
		} catch (Exception e) {
			endUploading(false);
		}
	}
	
	/**
	 * Returns false if the source is missing or not a regular file, the parent directory cannot be
	 * created, or an I/O error occurs; the finally block closes both streams even after the early
	 * return true.
	 */
	public static boolean copyFile(String oldPath, String newPath, boolean cover) {
		File oldFile	= new File(oldPath);
		if (!oldFile.exists()) {
			return false;
		}
		
		if (!oldFile.isFile()) {
			return false;
		}
		
		File parentDir	= null;
		
		File newFile	= new File(newPath);
		if (newFile.exists()) {
			if (cover) {
				newFile.delete();
			}
		} else {
			parentDir	= newFile.getParentFile();
			if (!parentDir.exists()) {
				if (!parentDir.mkdirs()) {
					return false;
				}
			}
		}
		
		FileOutputStream fileWriter	= null;
		FileInputStream fileReader	= null;
		
		try {
			fileReader		= new FileInputStream(oldFile);
			// With cover = true the target was deleted and is rewritten from scratch; with cover =
			// false the bytes are appended to an existing target.
			fileWriter		= new FileOutputStream(newFile, !cover);
			
			byte[] buf		= new byte[1024];
			int len;
			while ((len = fileReader.read(buf)) != -1) {
				fileWriter.write(buf, 0, len);
			}
			
			return true;
		} catch (IOException e) {
		} finally {
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
				if (fileReader != null) {
					fileReader.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	/**
	 * Overwrites outFile and concatenates the inputs in array order; failing to open or read any
	 * input makes it return false, leaving a partial output.
	 */
	public static boolean mergeFiles(String outFile, String[] files) {
		FileChannel outChannel = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outFile);
			outChannel = fos.getChannel();
			
			for (String f : files) {
				try (FileInputStream fis = new FileInputStream(f); FileChannel fc = fis.getChannel()) {
					ByteBuffer bb = ByteBuffer.allocate(BUFSIZE);
					while (fc.read(bb) != -1) {
						bb.flip();
						outChannel.write(bb);
						bb.clear();
					}
				}
			}
			return true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (outChannel != null) {
					outChannel.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ignore) {}
		}
		return false;
	}
	
	/**
	 * Always clears the busy flag and removes the merged file.
	 */
	private void endUploading(boolean success) {
		onUploading	= false;
		String tempFile			= logFileDir + "/" + "temp.log";
		try {
			new File(tempFile).delete();
		} catch (Exception e) {}
		
		// On success every ".log" file except today's live file is deleted, including the temp
		// file and the older daily files just sent; on failure they stay for the next attempt.
		if (success) {
			File[] tempFiles		= new File(logFileDir).listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".log") && (!name.equals(logFileName)); 
				}
			});
			
			for (File f : tempFiles) {
				try {
					f.delete();
				} catch (Exception e) {}
			}
		}
	}
	
}
