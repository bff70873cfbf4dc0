/*
 * Brings local map data up to date with a server. Start downloads the server XML, lets
 * TMSmartUpdater compare it with the local XML, and then downloads each listed file into one
 * shared temp file through TMHttpDownloader, which writes the bytes and computes a CRC32. Each
 * file's size and CRC are checked before TMSmartUpdater decompresses it into its destination. Only
 * after every file succeeds is the server XML saved as the new local XML, and the two DBVERSION
 * values are compared to build the return code.
 */
package com.sk.gis.core;

import android.util.Log;

import com.sk.util.http.SKHttpHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.CRC32;

// 맵버전 Checker
public class SKMapVersionChecker {
	public class ConfigInfo {
		/**
		 * Holds the DBVERSION value parsed by CheckConfig; stays 0 when there is no tag or the
		 * value is not a number.
		 */
		public int dbversoin = 0;
	}
	
	private final static String TAG = "SKMapVersionCheck";

	private String mLocalRootPath = "";
	private String mLocalXML = "";
	private String mServerXML = "";
	
	/**
	 * Streams one HTTP response into mFilePath and updates mCRC with the same bytes, so the file
	 * and the checksum always cover identical data.
	 */
	public class TMHttpDownloader extends SKHttpHandler implements SKHttpHandler.EventListener {
		
		private boolean mRun = true;
		private String mFilePath = "";
		private BufferedOutputStream mFileStream = null;
		/**
		 * Remains -1 until OnEnd reports the received size; Start compares it with the expected
		 * size.
		 */
		private int mTotalReceiveSize = -1;
		public CRC32 mCRC = new CRC32();

		private SKMapVersionChecker mVersionChecker;
		
		public TMHttpDownloader(SKMapVersionChecker VersionChecker, String FilePath) {

			mVersionChecker = VersionChecker;
			mFilePath = FilePath;

			mCRC.reset();
			SetEventListener(this);
		}

		// -------------------------------------------
		// 외부 제어 함수
		public void Cancel() {
			// The next OnReceiveData returns false, which closes the file and tells the handler to
			// stop.
			mRun = false;
		}

		public boolean GetRun(){
			return mRun;
		}
		
		public int GetTotalReceiveSize() {
			return mTotalReceiveSize;
		}

		public long GetCRC() {
			return mCRC.getValue();
		}
		// -------------------------------------------

		//-------------------------------------------
		//Override 함수 
		public void OnStart(String URL, int TotalSize) {
			// -----------------------------------
			// 다운 데이터 용 코드
			// -----------------------------------
			if(TotalSize > 0) {
				// The file is opened only when the reported size is positive; otherwise
				// mFileStream stays null.
				File file = new File(mFilePath);
				if(file!=null) {
					if(file.exists() == true) {
						// The temp path is reused for every file, so any old content is removed
						// before writing.
						file.delete();
					}
					
					try	{
						file.createNewFile();

						mFileStream = new BufferedOutputStream(new FileOutputStream(mFilePath));
						// -----------------------------------
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		public void OnEnd(String URL, int TotalReceiveSize) {
			mTotalReceiveSize = TotalReceiveSize;
			if(TotalReceiveSize < 0) {
				Log.e(TAG, "Can't get http data : "+URL);
			}
			
			try {
				if(mFileStream != null)
					mFileStream.close();
			} catch (IOException e) {
				Log.e(TAG, "Can't close file");
			}
		}

		public boolean OnReceiveData(String URL, int RecvSize, int BufSize, byte[] Buf) {
			// The return value tells the HTTP handler whether to keep receiving; once canceled,
			// data is no longer written or counted in the CRC.
			boolean rval = mRun;
			if(BufSize > 0 ) {
				if(mRun == true) {

					try	{
						mFileStream.write(Buf, 0, BufSize);
						mCRC.update(Buf, 0, BufSize);
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(rval == false) {
				try {
					mFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return rval;
		}
	}
	
	public SKMapVersionChecker(String LocalRootPath, String LocalXML, String ServerXML) {
		mLocalRootPath = LocalRootPath;
		mLocalXML = LocalXML;
		mServerXML = ServerXML;
	}
	
	// Return Value
	// 1 : 성공 - DB 버전 동일
	// 100 : 성공 - DB 버전 다름
	// 음수 : 오류

	public int Start() {
		// 0 means no error so far, and it is also the state required before the local XML is
		// written.
		int rval = 0;
		// Null when there is no local XML; the update still runs, so a first install downloads
		// everything listed.
		byte[] localxml = ReadLocalXML();
		// 로컬 XML이 없을때도 업데이트를 해야 함
		{
			SKHttpHandler http = new SKHttpHandler();
			SKHttpHandler.SetShowLog(3);

			// Get Server XML
			byte[] serverxml = http.GetByte(mServerXML);
			// An empty or missing server response gives -101.
			if(serverxml != null && serverxml.length > 0) {
				TMSmartUpdater sm = new TMSmartUpdater();
				if(sm.MakeUpdateInfo(localxml, serverxml, mLocalRootPath) == true) {
					int totalsize = 0;
					int numfile = sm.GetUpdateCount();
					if(numfile > 0) {
						for(int i=0;i<numfile;i++) {
							// The total size is only logged.
							totalsize += sm.GetBinSize(i);
						}
						Log.i(TAG, "Total Receive Size : "+totalsize);
						
						String serverroot = sm.GetEnvironment_ServerRoot();
						String tmppath = mLocalRootPath+"/"+"____tmp.bin";
						for(int i=0;i<numfile;i++) {
							// Backslashes become slashes so getName returns the last segment; for
							// example, a\b\c.bin gives c.bin.
							File tfile = new File(sm.GetSourcePath(i).replace("\\", "/"));
							String localpath = mLocalRootPath+"/"+sm.GetDestinationPath(i)+"/"+tfile.getName();
							// Example: an empty destination gives root//c.bin, which becomes
							// root/c.bin.
							localpath = localpath.replace("//", "/");
							
							TMHttpDownloader dn = new TMHttpDownloader(this, tmppath);
							// A read timeout of 1000*60*10 ms, that is, ten minutes.
							dn.SetReadTimeout(1000*60*10);
							dn.SetUseCaches(true);
							SKHttpHandler.SetShowLog(3);
							String url = serverroot+sm.GetObjectPath(i);
							try {
								dn.GetByte(url);
							}
							catch(Exception e) {
								Log.e(TAG, "File DownLoad Error : "+url);
								// A download exception stops the loop, and no later file is
								// fetched.
								rval = -102;
								break;
							}

							if(dn.GetTotalReceiveSize() == sm.GetBinSize(i)) {
								// The CRC32 value is cast to int before it is compared with the
								// int from GetCRC.
								if((int) dn.GetCRC() == sm.GetCRC(i)) {
									sm.DecompressFile(tmppath, localpath);
								}
								else {
									Log.e(TAG, "Deferent CRC");
									// A CRC or size mismatch sets the error code but lets the loop
									// continue with the next file.
									rval = -103;
								}
							}
							else {
								Log.e(TAG, "Deferent Down file size or can't file download: "+dn.GetTotalReceiveSize());
								rval = -104;
							}
						}

						{
							File tfile = new File(tmppath);
							// The shared temp file is deleted after the loop, whether or not it
							// succeeded.
							tfile.delete();
						}
					}
					// The local XML is replaced only when every download succeeded or none was
					// needed, so a failed run is retried in full next time.
					if(rval == 0 && WriteLocalXML(serverxml) == false) {
						rval = -105;
					}
					if(rval == 0) {
						// Get DB Check
						boolean dbcompare = GetDBVersion(localxml, serverxml);
						if(dbcompare == false) {
							rval = 100;
						}
						else {
							rval = 1;
						}
	
					}
				}
				else {
					// MakeUpdateInfo failed, so no file is downloaded and the local XML is left
					// unchanged.
					rval = -201;
					// Make udpate info error
					Log.e(TAG, "Error on MakeUpdateInfo");
				}
			}
			else {
				rval = -101;
			}
		}
		
		return rval;
	}
	
	
	private byte[] ReadLocalXML() {
		byte[] rval = null;
		File file = new File(mLocalXML);
		if(file != null && file.exists() == true) {
			try	{
				BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
				// The whole file is read in a single read; a short read or a missing file gives
				// null.
				rval = new byte[(int)file.length()];
				try {
					int size = input.read(rval);
					if(size != file.length()) {
						Log.e(TAG, "Local XML Read Error!");
						rval = null;
					}
					input.close();
				}
				catch (IOException e) {
				}
			}
			catch(FileNotFoundException e) {
			}
		}
		
		return rval;
	}
	
	/**
	 * Deletes and recreates the file; returns true only after the write and close succeed.
	 */
	private boolean WriteLocalXML(byte[] Buf) {
		boolean rval = false;
		File file = new File(mLocalXML);

		if(file != null) {
			if(file.exists() == true) {
				file.delete();
			}

			try {
				file.createNewFile();
			} catch (IOException e) {
				return false;
			}

			try	{
				BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file));
				try {
					output.write(Buf, 0, Buf.length);
					output.close();
					rval = true;
				}
				catch (IOException e) {
				}
			}
			catch(FileNotFoundException e) {
			}
		}

		
		return rval;
	}
	
	private boolean GetDBVersion(byte[] Local, byte[] Remote) {
		boolean rval = false;
		
		// Both buffers must be non-empty; two XMLs without a DBVERSION tag both parse to 0 and
		// compare equal.
		if(Local != null && Local.length > 0 && Remote != null && Remote.length > 0) {
			
			ByteArrayInputStream lbis = new ByteArrayInputStream(Local);
			BufferedReader lbr = new BufferedReader(new InputStreamReader(lbis));

			ByteArrayInputStream rbis = new ByteArrayInputStream(Remote);
			BufferedReader rbr = new BufferedReader(new InputStreamReader(rbis));

			ConfigInfo lInfo = new ConfigInfo();
			ConfigInfo rInfo = new ConfigInfo();

			CheckConfig(lbr, lInfo);
			CheckConfig(rbr, rInfo);

			rval = false;
			if(lInfo.dbversoin == rInfo.dbversoin) {
				rval = true;
			}
			
			try	
			{
				lbis.close();
				rbis.close();
			}
			catch(IOException e)
			{
						
			}
		
		}
		
		return rval;
	}
	
	/**
	 * Uses the first line containing <DBVERSION>; if there is none, str ends as null and info
	 * keeps its default of 0.
	 */
	private void CheckConfig(BufferedReader reader, ConfigInfo info) {
		String str = null;
		try {
			while((str = reader.readLine()) != null) {
				if(str.contains("<DBVERSION>")) {
					str = str.trim();
					// Skips the 11 characters of <DBVERSION> after trimming; for example, "
					// <DBVERSION>12</DBVERSION>" becomes "12".
					str = str.substring(11);
					int cidx = str.indexOf("<");
					str = str.substring(0, cidx);
					break;
				}
				str = "";
			}
		} catch (IOException e) {
			
		}
		if(str != null) {
			try {
				// A value that is not a number sets the version to 0.
				info.dbversoin = Integer.valueOf(str);
			}
			catch(NumberFormatException e) {
				info.dbversoin = 0;
			}
		}
	}
}
