package com.fenvario.SmartDial;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.Stack;

/**
 * One static stack per process. setActivityGroup must run before startActivity or finish, and
 * calling it again replaces the root and clears both stacks.
 */
public final class StaticSet_ActivityGroup {
	private static LocalActivityManager m_ActivityManager=null;
	private static Stack<View> m_View=null;
	private static Stack<String> m_actId=null;
	private static ActivityGroup m_actRoot=null;
	
	// Stores the root group and resets the view and id stacks
	public static void setActivityGroup(ActivityGroup root){
		m_actRoot=root;
		m_ActivityManager=null;
		m_ActivityManager = m_actRoot.getLocalActivityManager();
		
		m_actId=null;
		m_actId=new Stack<String>();
		
		m_View=null;
		m_View=new Stack<View>();
		
		// The root view sits at the bottom with id "0". With only the root present, the first
		// child gets id "1".
		ViewGroup content=(ViewGroup)m_actRoot.findViewById(android.R.id.content);
		m_View.push(content.getChildAt(0)); // Top View
		m_actId.push("0");
	}
	
	public static void startActivity(Intent intent){
		// The current stack depth serves as the id of the new child activity
		String strId=String.valueOf(m_actId.size());
		Window window = m_ActivityManager.startActivity(strId, intent);
		View view = window.getDecorView();
		m_actId.push(strId);
		m_View.push(view);
		m_actRoot.setContentView(view);
	}
	
	public static void finish(){
		// The view and id stacks are popped together so they stay the same depth.
		m_View.pop().setVisibility(View.GONE);
		m_ActivityManager.destroyActivity(m_actId.pop(), true);
		
		// Detach the view below from its parent before it is shown again
		View v=m_View.get(m_View.size()-1);
		// The view is only detached when its parent is a FrameLayout. finish needs at least one
		// child above the root.
		FrameLayout fl=(v.getParent() instanceof FrameLayout) ? (FrameLayout)v.getParent() : null;
		 
		// A view must have no parent before setContentView can attach it again.
		if(fl!=null) fl.removeView(v);
		
		if(m_View.size() != 0){
			m_View.get(m_View.size()-1).setVisibility(View.VISIBLE);
			m_actRoot.setContentView(m_View.get(m_View.size()-1));
		}else{ 
			m_actRoot.finish();
		}
	}

}
