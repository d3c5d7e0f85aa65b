/*
 * Keeps one map of settings for each role and user, stored as a Java-serialized file in a given
 * directory, behind one shared instance. loadCacheFromStore must run first: it sets the directory,
 * file name and in-memory map that addConfig, readObject and writeObject all rely on. After that,
 * addConfig merges the file into the map and rewrites it. The ServiceInterface methods have empty
 * bodies and never call their listener.
 */
package com.zendefen.madaptor.httpcommunication;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ServiceCache implements ServiceInterface {
	/**
	 * Creates the instance lazily. The method is synchronized so two threads making the first call
	 * cannot create two copies, and every caller shares the same map and file state.
	 */
	public static synchronized ServiceCache getInstance() {
		if (instance == null) {
			instance = new ServiceCache();
		}
		return instance;
	}

	/**
	 * Tries to delete root first, because a directory delete only succeeds when it is empty. If
	 * that fails, children are deleted recursively and the delete is retried. The final check also
	 * removes root when it is a plain file.
	 */
	public void deleteAllFiles(File root) {
		if (root.exists() && root.isDirectory()) {
			File files[] = root.listFiles();
			if (!root.delete()) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteAllFiles(files[i]);
					} else {
						files[i].delete();
					}
				}
				root.delete();
			}
		}
		if (root.exists()) {
			root.delete();
		}
	}

	/**
	 * roleId and userId are lowercased into the file name, so "Admin" and "Bob" give
	 * "admin__bob.dat". Any null argument throws at toLowerCase.
	 */
	public void loadCacheFromStore(File dir, String timeStamp, String url,
			String roleId, String userId) {
		this.dir = dir;
		url = url.toLowerCase();
		roleId = roleId.toLowerCase();
		userId = userId.toLowerCase();
		fileName = roleId + "__" + userId + ".dat";
		configs = (Map<String, Object>) readObject(fileName);
		// readObject returns an empty map for a missing or unreadable file, so both cases start a
		// fresh store holding only lastDeployTime and url.
		if (configs == null || configs.size() == 0) {
			Log.d("M-Client", "add:" + url + "__" + roleId + "__"
					+ userId + "__" + timeStamp);
			configs = new HashMap<String, Object>();
			configs.put("lastDeployTime", timeStamp);
			configs.put("url", url);
			writeObject(fileName, configs);
		} else {
			// The stored map is kept only when both the stored timestamp and the lowercased url
			// match. Any difference discards every entry added earlier.
			if (configs.get("lastDeployTime").equals(timeStamp)
					&& configs.get("url").equals(url)) {
				Log.d("M-Client", "load:" + url + "__" + roleId
						+ "__" + userId + "__" + timeStamp);
			} else {
				Log.d("M-Client",
						"reset:" + url + "__" + roleId + "__" + userId + "__"
								+ timeStamp + "->lastStore:"
								+ configs.get("lastDeployTime"));
				File file = new File(dir, roleId + "__" + userId + ".dat");
				if (file.exists()) {
					file.delete();
				}
				configs = new HashMap<String, Object>();
				configs.put("lastDeployTime", timeStamp);
				configs.put("url", url);
				writeObject(fileName, configs);
			}
		}
	}

	/**
	 * Merges the file into the loaded map before putting, so an entry written by another path is
	 * not lost and an unreadable file drops none of the loaded ones; each call rewrites the whole map.
	 */
	public void addConfig(String key, Object value) {
		// Entries read from the file overwrite loaded entries that have the same key, and then the
		// new key is put on top.
		configs.putAll((Map<String, Object>) readObject(fileName));
		configs.put(key, value);
		writeObject(fileName, configs);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> readObject(String fileName) {
		// Any failure, including a missing file or a bad cast, yields an empty map.
		try (InputStream is = new FileInputStream(new File(dir, fileName))) {
			ObjectInput input = new ObjectInputStream(is);
			return (Map<String, Object>) input.readObject();
		} catch (Exception e) {
			return new HashMap<String, Object>();
		}
	}

	/**
	 * Deletes the old file before writing. I/O errors are only printed, so the caller sees no
	 * failure, and a failed write can leave no file on disk.
	 */
	private void writeObject(String fileName, Object object) {
		File file = new File(dir, fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			OutputStream fos = new FileOutputStream(file);
			ObjectOutput oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static ServiceCache instance = null;
	/**
	 * configs, fileName and dir stay null until loadCacheFromStore sets them.
	 */
	private Map<String, Object> configs;
	private String fileName;
	private File dir;

	@Override
	public void getConfigTimeStamp(ServiceSyncListener listener) {
	}

	@Override
	public void downloadConfigFile(OutputStream outstream, String configfile,
			ServiceSyncListener listener) {
	}

	@Override
	public void uploadFile(InputStream in, ServiceSyncListener listener) {
	}

	@Override
	public void downloadFile(int viewInstance, OutputStream outstream, String url,
			ServiceSyncListener listener) {
	}

	@Override
	public void doAction(int viewInstance, String actionName, Object parameters,
			ServiceSyncListener listener) {
	}

	@Override
	public void previewFile(int viewInstance, String url, int page,
			ServiceSyncListener listener) {
	}
}
