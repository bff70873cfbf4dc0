/*
 * Runs background fetches for native async-data handles. NewAsyncDataThread queues each handle
 * under its native priority, then starts a worker or, once ten exist, wakes the existing ones.
 * Workers take jobs through the synchronized GetJobInfo and serve a job from the TalMap cache when
 * its key is found; otherwise they download it with a TMAsyncHttpHandler. They report each outcome
 * through the control manager's SetAsyncData and then destroy the handle. Between rounds each
 * worker waits on its own semaphore, and a stopped worker removes itself from the shared thread
 * list.
 */
package com.sk.gis.core;

import com.sk.util.common.SKCommon;
import com.sk.util.http.SKHttpHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TMAsyncDataMan {
	private Lock mLock = new ReentrantLock();
	private List<TMAsyncDataThread> mThreadList = new Vector<TMAsyncDataThread>();
	/**
	 * TreeMap iterates its keys in ascending order, so GetJobInfo drains priority 1 before 99
	 * before 100; any other priority gets its own list the first time it is used.
	 */
	private TreeMap<Integer, Vector> mJobListMap = new TreeMap<Integer, Vector>();
	private int mMaxJobCount = 10;
	public TMTalMap mTalMap;
	public TMAsyncDataMan(TMTalMap TalMap) {
		mTalMap = TalMap;
		Vector jlist = new Vector();
		mJobListMap.put(new Integer(100), jlist);
		jlist = new Vector();
		mJobListMap.put(new Integer(99), jlist);
		jlist = new Vector();
		mJobListMap.put(new Integer(1), jlist);
	}
	
	/**
	 * Each pass stops only the first listed thread and then sleeps 10 ms. The loop ends only after
	 * every stopped worker has called DeleteAsyncDataThread, so Clear blocks until all workers
	 * have exited.
	 */
	public void Clear() {
		while (mThreadList.size() > 0) {
			try {
				TMAsyncDataThread tthread;
				Iterator<TMAsyncDataThread> iter = mThreadList.iterator();
				while (iter.hasNext()) {
					tthread = iter.next();
					if (tthread != null) {
						tthread.Stop();
					}
					break;
				}
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public synchronized TMAsyncDataThread NewAsyncDataThread(int hData, String Addr) {
		TMAsyncDataThread t = null;
		if (hData != 0) {
			TMAsyncJobInfo job = new TMAsyncJobInfo();
			job.hData = hData;
			job.Addr = Addr;
			int priority = TMNative.TMJAsyncDataGetPriority(hData);
			Vector jlist = mJobListMap.get(new Integer(priority));
			if (jlist == null) {
				jlist = new Vector<TMAsyncJobInfo>();
				mJobListMap.put(new Integer(priority), jlist);
			}
			// Inserting at index 0 makes each priority list last-in first-out, so the newest
			// request at a priority is fetched first.
			jlist.add(0, job);
			// With all threads busy, wake the existing ones instead of creating a new thread
			if (mThreadList.size() >= mMaxJobCount) {
				Iterator<TMAsyncDataThread> iter = mThreadList.iterator(); 
				while (iter.hasNext()) {
					TMAsyncDataThread tthread = iter.next();
					if (tthread != null) {
						tthread.Restart();
					} else {
						break;
					}
				}
			} else {
				t = new TMAsyncDataThread(this);
				if (t != null) {
					mThreadList.add(t);
					t.start();
				} else {
					SKCommon.DebugLog("Can't create async data thread : " + Addr);
				}
			}
		}
		// Null when hData is 0, or when the cap was reached and existing threads were woken
		// instead of a new one being started.
		return t;
	}
	
	public class TMAsyncJobInfo {
		public int hData;
		public String Addr;
	}
	
	/**
	 * Removes the head of the first non-empty list in ascending key order. It returns null when
	 * every list is empty, and the worker then goes back to its semaphore.
	 */
	public synchronized TMAsyncJobInfo GetJobInfo() {
		TMAsyncJobInfo job = null;
		Iterator<Map.Entry<Integer, Vector>> iter = mJobListMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Vector> entry = iter.next();
			List<TMAsyncJobInfo> jlist = entry.getValue();
			if (jlist != null && jlist.size() > 0) {
				job = jlist.remove(0);
				if (job != null) {
					break;
				}
			}
		}
		return job;
	}
	public synchronized int DeleteAsyncDataThread(TMAsyncDataThread T) {
		int idx = mThreadList.indexOf(T);
		if (idx != -1) {
			mThreadList.remove(idx);
		}
		int rval = mThreadList.size();
		return rval;
	}
	
	public class TMAsyncDataThread extends Thread {
		TMAsyncHttpHandler mHttpHandler = null;
		boolean mRunning = true;
		/**
		 * Starts with one permit, so after its first job a worker loops once more without
		 * blocking; the next acquire waits until Restart or Stop releases a permit.
		 */
		private final Semaphore mLock = new Semaphore(1);
		TMAsyncDataMan mAsyncDataMan;
		
		public TMAsyncDataThread(TMAsyncDataMan AsyncDataMan) {
			mAsyncDataMan = AsyncDataMan;
		}
		
		public void run() {
			boolean sw_download;
			while (mRunning) {
				TMAsyncJobInfo job = mAsyncDataMan.GetJobInfo(); 
				if (job != null &&
						mAsyncDataMan.mTalMap.GetCtrlMan().ValidCheckAsyncData(job.hData)) {
					sw_download = true;
					if (mAsyncDataMan.mTalMap.IsTalMapCache()) {
						String key = TMNative.TMJAsyncDataGetKey(job.hData);
						if (key != null && key.length() > 0) {
							int code = TMNative.TMJAsyncDataGetCode(job.hData);
							// Cache entries are grouped by the handle's code, written as a decimal
							// string, and found by its key. A hit fills the native handle at
							// offset 0 and reports 1 with no download.
							byte[] data = mAsyncDataMan.mTalMap.GetFromCache(Integer.toString(code), key);
							if (data != null) {
								TMNative.TMJAsyncDataSetSize(job.hData, data.length);
								TMNative.TMJAsyncDataSetData(job.hData, 0, data, data.length);
								mAsyncDataMan.mTalMap.GetCtrlMan().SetAsyncData(1, job.hData);
								TMNative.TMJAsyncDataDestroy(job.hData);
								sw_download = false;
							}
						}
					}
					
					if (sw_download) {
						mHttpHandler = new TMAsyncHttpHandler(job.hData, false);
						mHttpHandler.SetShowLog(0);
						
						mHttpHandler.GetByte(job.Addr);
						
						// A cancelled handler reports no result, but the handle is still destroyed
						// below.
						if (mHttpHandler.GetRun()) {
							int trecvsize = mHttpHandler.GetTotalReceiveSize();
							// A positive size reports 1, after the data is cached. Sizes of -404
							// or -500 report 0. Any other value reports -1, including the initial
							// -1 that remains when OnEnd never ran.
							if (trecvsize > 0) {
								if (mAsyncDataMan.mTalMap.IsTalMapCache()) {
									String key = TMNative.TMJAsyncDataGetKey(job.hData);
									if (key != null && key.length() > 0) {
										int code = TMNative.TMJAsyncDataGetCode(job.hData);
										byte[] data = TMNative.TMJAsyncDataGetData(job.hData);
										mAsyncDataMan.mTalMap.InsertToCache(Integer.toString(code), key, data);
									}
								}
								mAsyncDataMan.mTalMap.GetCtrlMan().SetAsyncData(1, job.hData);
							} else {
								if (trecvsize == -404) {
									mAsyncDataMan.mTalMap.GetCtrlMan().SetAsyncData(0, job.hData);
								} else {
									if (trecvsize == -500) {
										mAsyncDataMan.mTalMap.GetCtrlMan().SetAsyncData(0, job.hData);
									} else {
										mAsyncDataMan.mTalMap.GetCtrlMan().SetAsyncData(-1, job.hData);
									}
								}
							}	
						}
						
						TMNative.TMJAsyncDataDestroy(job.hData);
						mHttpHandler = null;
					}
				}

				try {
					// Skipping acquire after Stop lets the loop exit at once instead of waiting
					// for another permit.
					if (mRunning) {
						mLock.acquire();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mAsyncDataMan.DeleteAsyncDataThread(this);
		}
		
		public void Stop() {
			mRunning = false;
			mLock.release();
		}
		public void Restart() {
			mLock.release();
		}
	}
	
	public TMAsyncHttpHandler NewAsyncHttpHandler(int hData, boolean UseBuffer) {
		return new TMAsyncHttpHandler(hData, UseBuffer); 
	}
	
	/**
	 * Handles HTTP events for one async-data handle. With UseBuffer true it collects bytes in
	 * mBuf; otherwise it writes each chunk into the native handle at its offset. Workers create it
	 * with UseBuffer false.
	 */
	public class TMAsyncHttpHandler  extends SKHttpHandler implements
		SKHttpHandler.EventListener 
	{
		private byte[] mBuf = null;
		private int mAsyncDataHandle;
		private boolean mUseBuffer = false;
		private boolean mRun = true;
		private int mTotalReceiveSize = -1;
		
		public TMAsyncHttpHandler(int AsyncDataHandle, boolean UseBuffer) {
			super();
			mAsyncDataHandle = AsyncDataHandle;
			mUseBuffer = UseBuffer;
			SetEventListener(this);
		}
		public void Cancel() {
			mRun = false;
		}
		public boolean GetRun() {
			return mRun;
		}
		public int GetTotalReceiveSize() {
			return mTotalReceiveSize;
		}
		@Override
		public void OnStart(String URL, int TotalSize) {
			// With a TotalSize of 0 or less, nothing is allocated, so even a buffered handler
			// sends chunks straight to the native handle.
			if (TotalSize > 0) {
				if(mUseBuffer) {
					mBuf = new byte[TotalSize];
				} else {
					TMNative.TMJAsyncDataSetSize(mAsyncDataHandle, TotalSize);
				}
			}
		}
		@Override
		public void OnEnd(String URL, int TotalReceiveSize) {
			mTotalReceiveSize = TotalReceiveSize;			
			// Buffered data is handed over in one call, with offset 0 on success and -1 on
			// failure.
			if (TotalReceiveSize < 0) {
				DebugLog("Can't get http data : " + URL);
				if (mBuf != null) {
					TMNative.TMJAsyncDataSetData(mAsyncDataHandle, -1, mBuf, mBuf.length);
				}
			} else {
				if (mBuf != null) {
					TMNative.TMJAsyncDataSetData(mAsyncDataHandle, 0, mBuf, mBuf.length);
				}
			}
		}
		@Override
		public boolean OnReceiveData(String URL, int RecvSize, int BufSize,
				byte[] Buf) {
			// Each chunk returns mRun, so after Cancel the handler answers false.
			boolean rval = mRun;
			if (BufSize > 0) {
				if (mBuf != null) {
					// RecvSize is the write offset. For example, a 4096-byte chunk with RecvSize
					// 4096 lands in mBuf[4096..8191].
					System.arraycopy(Buf, 0, mBuf, RecvSize, BufSize);
				} else {
					TMNative.TMJAsyncDataSetData(mAsyncDataHandle, RecvSize, Buf, BufSize);
				}
			}
			return rval;
		}		
	}
}
