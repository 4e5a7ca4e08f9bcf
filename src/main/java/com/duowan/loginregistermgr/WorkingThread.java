/*
 * Runs queued Taskbase jobs one at a time on its own thread. AddTask appends to a prepare list
 * under a shared lock and wakes the thread. run moves the whole prepare list into the working list
 * only once that list is empty, executes tasks in the order they were added, and waits on the
 * thread's monitor when both lists are empty. Quit sets the exit flag, drops pending tasks, calls
 * Stop on the current and queued tasks, and wakes the waiting thread so the loop can end.
 */
package com.duowan.loginregistermgr;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class WorkingThread extends Thread
	{
		private List<Taskbase> mlistTaskPrepare = new ArrayList<Taskbase>();
		private List<Taskbase> mlistTaskworking = new ArrayList<Taskbase>();
		/**
		 * The lock is static, so every WorkingThread instance shares it.
		 */
		private static final Object lock = new Object();
		private Handler mhandler = null;
		private boolean mbExit = false;
		private Taskbase mCurrentTask = null;
		public WorkingThread()
		{
		}

		public void SetHandler(Handler handler)
		{
			mhandler = handler;
		}
		public void InitWork()
		{
			mbExit = false;
		}
		
		 public boolean IsWorking()
		{
			return !mbExit;
		}		
	    
		 public void Quit()
		{
			mbExit = true;
			
			synchronized (lock) 
			{
				mlistTaskPrepare.clear();
				if(mCurrentTask != null)	mCurrentTask.Stop();
				for (Taskbase task : mlistTaskworking)
				{					
					task.Stop();					
				}
				mlistTaskworking.clear();
			}
			
			synchronized (this) 
			{
				notify();
			}
		}
		 
		public void WaitWorking() 
		{			
			synchronized (this) 
			{
				try 
				{
					// A task added or a Quit since swapTask is not waited past.
					boolean bIdle;
					synchronized (lock) 
					{
						bIdle = mlistTaskPrepare.isEmpty();
					}
					if(bIdle && IsWorking())	wait();
				} 
				catch (InterruptedException e) 
				{	
					e.printStackTrace();
				}
			}
		}
		
		 @Override
		public void run()
		{	
			while(IsWorking())
			{					
				if(mlistTaskworking.size() == 0)
				{					
					swapTask();					
				}
				
				if(mlistTaskworking.size() != 0)
				{
					mCurrentTask = mlistTaskworking.remove(0);
					mCurrentTask.Execute();
				}
				else
					WaitWorking();
			}
		}
		
		 public void AddTask(Taskbase task)
		{	
			// Each task gets the handler held when it is added, so SetHandler must be called
			// before AddTask for tasks to receive it.
			task.SetHandler(mhandler);
			synchronized (lock) 
			{
				mlistTaskPrepare.add(task);
			}
			
			synchronized (this) 
			{
				notify();
			}
		}
		
		 private void swapTask()
		{				
			synchronized (lock) 
			{
				for (Taskbase task : mlistTaskPrepare) 
				{
					mlistTaskworking.add(task);
				}
				mlistTaskPrepare.clear();				
			}						
		}
	}
