/*
 * Shows departments and employees as a checkable tree built from local SQLite tables, then fetches
 * the chosen employees' positions from the server and opens the map screen with them. onCreate
 * draws the cached tree and starts DataThread, which syncs the group and personnel tables when the
 * server's update codes differ and then posts message 1. Message 1 starts ChangeStatusThread,
 * whose message 0 rebuilds the tree with stored statuses. Search and location requests also run on
 * worker threads and report back through the single handler (messages 6 and 5). Worker threads
 * fill shared fields (searchlist, hasGetLocationlist), and the handler reads them only after
 * receiving the matching message.
 */
package com.dorlarix.lbs.m.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarix.lbs.m.Contant;
import com.dorlarix.lbs.m.GlobalVar;
import com.dorlarix.lbs.m.IUtil;
import com.dorlarix.lbs.m.R;
import com.dorlarix.lbs.m.adapter.TreeAdapter;
import com.dorlarix.lbs.m.adapter.TreeSearchAdapter;
import com.dorlarix.lbs.m.db.DBUtil;
import com.dorlarix.lbs.m.db.LocationSQLiteHelper;
import com.dorlarix.lbs.m.entity.DepartmentBean;
import com.dorlarix.lbs.m.entity.EmployLocatin;
import com.dorlarix.lbs.m.entity.EmployeeBean;
import com.dorlarix.lbs.m.entity.Node;
import com.dorlarix.lbs.m.entity.NodeResource;
import com.dorlarix.util.FileLog;
import com.dorlarix.util.http.AndroidHttpClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人员位置查询：从部门树中选择人员并查看其位置
 */
public class LocationQueryActivity extends BaseActivity {
	private static String TAG = "LocationQueryActivity";
	/**
	 * Sync thread started in onCreate and interrupted in onDestroy; the search and location click
	 * handlers declare local threads of the same name, so they never replace this field.
	 */
	private Thread dataThread;
	/**
	 * Status-refresh thread, started by handler messages 1 and 11.
	 */
	private Thread upThread;
	/**
	 * Cached department rows from the local database, reloaded in handler case 0 before the tree
	 * is rebuilt.
	 */
	private ArrayList<DepartmentBean> dbs=new ArrayList<DepartmentBean>();
	private ArrayList<EmployeeBean> embs=new ArrayList<EmployeeBean>();
	private Button golocation;
	/**
	 * Pipe-joined gpsids of the selected employees, built on the UI thread and read by
	 * GetLocationInforThread as its "gpsid" parameter.
	 */
	private String gpsidlist="";
	private List<Node> hasSelect = new ArrayList<Node>();
	/**
	 * Filled by GetLocationInforThread, then read and handed to globalVar in handler case 5.
	 */
	private ArrayList<EmployLocatin>  hasGetLocationlist=new ArrayList<EmployLocatin>();
	
	private ListView dir_list;
	private TreeAdapter ta;
	
	private ImageView ivSearch;
	private ImageView ivReset;
	private ProgressBar loading;
	private EditText tvCustSearchText;
	private ListView search_list;

	/**
	 * Counts status-refresh retries; because it is reset only here, ChangeStatusThread is retried
	 * at most once per onCreate.
	 */
	private int changestatusnumber;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationquery);
		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new OnBtBackClickListenerImpl());
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(getResources().getString(R.string.lacation_title));
		loading = (ProgressBar) this.findViewById(R.id.loadingCust);		
		golocation=(Button) findViewById(R.id.golocation);
		golocation.setOnClickListener(new OnBtloClickListenerImpl());
		
		tvCustSearchText = (EditText)findViewById(R.id.searchText);
		
		tvCustSearchText.addTextChangedListener(new SearchWatcher());
		ivSearch = (ImageView)findViewById(R.id.doSearch);
		ivReset = (ImageView)findViewById(R.id.doReset);
		ivSearch.setOnClickListener(new OnBtSearchClickListenerImpl());
		dir_list = (ListView) this.findViewById(R.id.dir_list);
		dir_list.setFocusable(false);
		dir_list.setFadingEdgeLength(0);
		dir_list.setDrawSelectorOnTop(false);
		dir_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long rowid) {

				// The click position indexes the adapter's node list; department rows expand or
				// collapse, and employee rows toggle their checkbox.
				List<Node> nodes = ((TreeAdapter)adapterView.getAdapter()).getAllNode();
				if(nodes.get(position).isDir()){
				((TreeAdapter)adapterView.getAdapter()).ExpandOrCollapse(position);
			    }
				else{
					((TreeAdapter)adapterView.getAdapter()).setcheckboxOfItem(position);
				}
		 }
    
		});

		
		
		globalVar = (GlobalVar) getApplicationContext();
		locationHelper = new LocationSQLiteHelper(this, null, null);
		mContext=getApplicationContext();
		spInfo = IUtil.getSpInfoTwo(mContext);
		
		
		// Draws whatever the previous sync stored, so the tree appears before the network sync
		// finishes.
		dbs=DBUtil.getDataFromGroup(locationHelper.getWritableDatabase());
		embs=DBUtil.getDataFromPersonal(locationHelper.getWritableDatabase());
		
		// This first tree uses initNodeTreelocation, which gives every employee the value "2".
		// Handler case 0 later replaces it with a tree holding the stored statuses.
		List<Node>nlist= initNodRoot(initNodeTreelocation());
		initNode(this,nlist,true,-1,-1,0);
		// Stays visible until handler case 0 hides it once the sync and status refresh have
		// finished.
		loading.setVisibility(View.VISIBLE);
		dataThread= new Thread(new DataThread());
        dataThread.start();
     
     
        
        search_list = (ListView)this.findViewById(R.id.search_list);
        changestatusnumber=0;
       
        
	}
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		FileLog.i(TAG, "onDestroy:" + dataThread);
		super.onDestroy();
		// Closes the database that any still-running worker thread would also use through
		// locationHelper.
		if (locationHelper != null) {
			if (locationHelper.getWritableDatabase() != null) {
				locationHelper.getWritableDatabase().close();
			}
		}
		if (dataThread != null) {
			try {
				dataThread.interrupt();
				dataThread = null;
			} catch (Exception e) {
			}
		}
		if (upThread != null) {
			try {
				upThread.interrupt();
				upThread = null;
			} catch (Exception e) {
			}
		}
		if (loading != null) {
			loading.cancelLongPress();
		}
		loading = null;
	}
	

	/**
	 * Returns the top-level nodes of the tree. Each resource becomes a Node keyed by its curId; a
	 * later resource with a duplicate curId replaces the earlier one. Roots are the nodes whose
	 * parentId matches no curId. Any exception, such as a null parentId, is printed, and the roots
	 * found so far are returned with their linking possibly incomplete.
	 */
	public List<Node> initNodRoot(List<NodeResource> res) {
		List<Node> rootNodeList = new ArrayList<Node>();
		try {
			List<Node> list = new ArrayList<Node>();
			Map<String, Node> nodemap = new HashMap<String, Node>();
			Node n = null;
			NodeResource nr = null;
			for (int i = 0; i < res.size(); i++) {
				nr = res.get(i);
				n = new Node(nr.title, nr.value, nr.parentId, nr.getCurId(),nr.gpsid,
						nr.isDir);
				nodemap.put(n.getCurId(), n);
			}

			Set<String> ks = nodemap.keySet();

			// Iterating the HashMap means the root order and child order follow hash order, not
			// the order of res.
			Collection<Node> vls = nodemap.values();
			 
			 
			 
			for (Iterator<Node> it = vls.iterator(); it.hasNext();) {
				n = it.next();
				// Example: a group with curId "10" and parentId "0", plus an employee with
				// parentId "10". "0" is not a key, so the group becomes a root, and the employee
				// does not.
				if (!ks.contains(n.getParentId())) {
					rootNodeList.add(n);
				}
				list.add(n);
			}

			// Links every pair of nodes, which costs n² comparisons. A parent and child match once
			// from each side, so addNode and setParent run twice for the same pair.
			for (int i = 0; i < list.size(); i++) {
				n = list.get(i);
				for (int j = 0; j < list.size(); j++) {
					Node m = list.get(j);
					if (m.getParentId().equals(n.getCurId())) {
						n.addNode(m);
						m.setParent(n);
					} else if (m.getCurId().equals(n.getParentId())) {
						m.addNode(n);
						n.setParent(m);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootNodeList;
	}
	
	
	/**
	 * Wraps the roots in a new TreeAdapter and installs it on dir_list, replacing any earlier
	 * adapter and its checked state. Passing -1 for an icon id selects the default tree drawables.
	 */
	public void initNode(Context context, List<Node> root,
			boolean hasCheckBox, int tree_ex_id, int tree_ec_id,
			int expandLevel) {
		
		ta = new TreeAdapter(context,root);
		ta.setCheckBox(true);
		if (tree_ex_id == -1) {
			tree_ex_id = R.drawable.tree_ex;
		}

		if (tree_ec_id == -1) {
			tree_ec_id = R.drawable.tree_ec;
		}
		ta.setCollapseAndExpandIcon(tree_ex_id, tree_ec_id);
		ta.setExpandLevel(expandLevel);
		dir_list.setAdapter(ta);
	}

	
	   /**
	    * Builds tree resources in two groups. Departments come first: parent_id becomes the
	    * parent, value is "0", there is no gpsid, and they are directories. Employees follow,
	    * parented by their g_id and carrying the stored status as value.
	    */
	   public List<NodeResource> initNodeTreeWithStatus(){
		     List<NodeResource> list = new ArrayList<NodeResource>();
			 Iterator<DepartmentBean> groups = dbs.iterator();
			 while(groups.hasNext()){
				 DepartmentBean n=groups.next();
				 NodeResource nr = new NodeResource(n.getParent_id(),n.getG_id(),n.getG_name(),"0",null, true); 
				 list.add(nr);
			 }
			 
			 Iterator<EmployeeBean> employees = embs.iterator();
			 while(employees.hasNext()){
				 EmployeeBean n=employees.next();
				 NodeResource nrs = new NodeResource(n.getG_id(),n.getP_id(),n.getP_name(),n.getStatus(),n.getGpsid(), false); 
				 
				 list.add(nrs);
			 }
			 return list;
	   }

	
	  /**
	   * Same as initNodeTreeWithStatus, except that every employee gets the fixed value "2"
	   * instead of its stored status.
	   */
	  public List<NodeResource> initNodeTreelocation(){
		     List<NodeResource> list = new ArrayList<NodeResource>();
			 Iterator<DepartmentBean> groups = dbs.iterator();
			 while(groups.hasNext()){
				 DepartmentBean n=groups.next();
				 NodeResource nr = new NodeResource(n.getParent_id(),n.getG_id(),n.getG_name(),"0",null, true); 
				 list.add(nr);
			 }
			 
			 Iterator<EmployeeBean> employees = embs.iterator();
			 while(employees.hasNext()){
				 EmployeeBean n=employees.next();
				 NodeResource nrs = new NodeResource(n.getG_id(),n.getP_id(),n.getP_name(),"2",n.getGpsid(), false); 
				 
				 list.add(nrs);
			 }
			 return list;
	   }
	  
	   private class SearchWatcher implements TextWatcher {
			/**
			 * Only a cleared field has an effect: it brings the tree back. Typing text does not
			 * search; that needs the search button.
			 */
			public void afterTextChanged(Editable s) {
				
				custSearchText = tvCustSearchText.getText().toString();	
				if ("".equals(custSearchText)) {
					dir_list.setVisibility(View.VISIBLE);		
					search_list.setVisibility(View.GONE);	
					
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		}
		
	   
		private class OnBtSearchClickListenerImpl implements View.OnClickListener {
			
			public void onClick(View v) {
			  	
				// custSearchText is a shared field that the search worker reads after this point.
				custSearchText = tvCustSearchText.getText().toString();
				
				// Empty text does nothing; otherwise the tree is hidden, the result list is shown,
				// and the query runs off the UI thread.
				if (!"".equals(custSearchText)) {
					openProgressbar(getResources().getString(R.string.reading));
					dir_list.setVisibility(View.GONE);		
					search_list.setVisibility(View.VISIBLE);
					 
					 Thread dataThread= new Thread(new GetSearchInforThread());
						
					 dataThread.start();
				}

			}
		}	 
		
		/**
		 * Fills searchlist with flat employee nodes that have no parent and hold the stored status
		 * as value, then posts message 6. The finally block sends the message even when the query
		 * fails, so the progress bar always closes and the list shows whatever was added before
		 * the failure.
		 */
		class GetSearchInforThread implements Runnable {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 6;
				List<Node> nolist = new ArrayList<Node>();
				// Cleared on this worker thread; handler case 6 reads it only after the message
				// arrives.
				searchlist.clear();
				
				try {
					 ArrayList<EmployeeBean>  searchEb =DBUtil.getDataFromPersonalBySearch(locationHelper.getWritableDatabase(),custSearchText);
					for(int i=0;i<searchEb.size();i++)
					{
						Node ntp = new Node();
						ntp.setTitle(searchEb.get(i).getP_name());
						ntp.setValue(searchEb.get(i).getStatus());
						ntp.setGpsid(searchEb.get(i).getGpsid());
						ntp.setCurId(searchEb.get(i).getP_id());
						searchlist.add(ntp);
					}
					
				
				} catch (Exception e) {
					return;
				} finally {
					handler.sendMessage(msg);
				}
			}
		}

public class OnBtBackClickListenerImpl implements View.OnClickListener {
		
		public void onClick(View v) {
			try {
				LocationQueryActivity.this.finish();
			} catch (Exception e) {
				FileLog.e(TAG, e.toString());
			}
		}
	}
		/**
		 * Results of the last search, written by GetSearchInforThread and wrapped in a
		 * TreeSearchAdapter in handler case 6.
		 */
		List<Node> searchlist = new ArrayList<Node>();
		private TreeSearchAdapter tsa;
		String custSearchText = "";
	 private class OnBtloClickListenerImpl implements View.OnClickListener {
			
			public void onClick(View v) {
				// The selection comes from whichever list is visible, so checks in the hidden list
				// are ignored.
				if(dir_list.getVisibility()==View.VISIBLE)
				{
					hasSelect.clear();
					hasSelect=((TreeAdapter)dir_list.getAdapter()).getSelectedNode();					
				}
				else
				{
					hasSelect.clear();
					hasSelect=((TreeSearchAdapter)search_list.getAdapter()).getSelectedNode();
				}
				
			
				gpsidlist="";
				System.out.println("hasSelect");
				System.out.println(hasSelect.size());
				// Only 1 to 100 selected employees are accepted; outside that range a toast
				// appears and no request is made.
				if(hasSelect.size()>100){
					Toast.makeText(LocationQueryActivity.this, "最多能选择100个人员哦", Toast.LENGTH_LONG).show();
				}
				else if(hasSelect.size()<1){
					Toast.makeText(LocationQueryActivity.this, "您还没有选择人员哦", Toast.LENGTH_LONG).show();
				}
				else{
					
					for(int i=0;i<hasSelect.size();i++){
						System.out.println(hasSelect.get(i).getTitle());
						System.out.println(hasSelect.get(i).getGpsid());
						System.out.println("============================");
						// Employees whose gpsid is null or empty are skipped. Example: gpsids "a",
						// null and "b" give "a|b|", and the trailing bar is removed to leave
						// "a|b".
						if(hasSelect.get(i).getGpsid()!=null&&!"".equals(hasSelect.get(i).getGpsid())){
							gpsidlist=gpsidlist+hasSelect.get(i).getGpsid()+"|";
						}
					}
			        
					 if(gpsidlist.endsWith("|")){
						 gpsidlist = gpsidlist.substring(0, gpsidlist.length()-1);
					 }
		            // If no selected employee has a gpsid, nothing is requested and no message is
		            // shown.
		            if(!"".equals(gpsidlist)){
		            	// Dismissed in handler case 5, which GetLocationInforThread always posts
		            	// from its finally block.
		            	showDialog(PROCESS_DIALOG);
		            	 Thread dataThread= new Thread(new GetLocationInforThread());
			             dataThread.start();
		            }
		          
		           
				}
		 }
	}

	/**
	 * Created with the activity, so its messages run on the UI thread. Every widget update after
	 * worker-thread work happens here. The startup chain is 1, then 0; if the first status refresh
	 * fails, it is 1, then 11, then 0. Exceptions are only logged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				 switch (msg.what) {
				 case 0:
					 // Reloads the tables that DataThread and ChangeStatusThread have just
					 // written, then redraws the tree with real statuses.
					 dbs=DBUtil.getDataFromGroup(locationHelper.getWritableDatabase());
					 embs=DBUtil.getDataFromPersonal(locationHelper.getWritableDatabase());
					 List<Node>nlist= initNodRoot(initNodeTreeWithStatus());
					 initNode(LocationQueryActivity.this,nlist,true,-1,-1,0);
					 loading.setVisibility(View.GONE);
					 break;
				 case 1:
					 upThread= new Thread(new ChangeStatusThread());
					 upThread.start();
					 break;
				 case 5:
					 for(int i=0;i<hasGetLocationlist.size();i++){
							System.out.println(hasGetLocationlist.get(i).getP_name());
							System.out.println(hasGetLocationlist.get(i).getG_id());
							System.out.println(hasGetLocationlist.get(i).getStatus());
							System.out.println("+++++++++++++++");
					 }
					 dismissDialog(PROCESS_DIALOG);
					 
					 // An empty list means either the server returned no positions or the request
					 // failed; both cases show the same toast.
					 if(hasGetLocationlist.size()<1){
							Toast.makeText(LocationQueryActivity.this, "您选择的人员无位置数据", Toast.LENGTH_LONG).show();
					 }
					 else{
						 globalVar.setLocationlist(hasGetLocationlist);
						 Intent intent = new Intent(LocationQueryActivity.this, LocationBaiduActivity.class);	
						 startActivity(intent);
					 }
					 
					
					 break;
				 case 6:
					    tsa = new TreeSearchAdapter(LocationQueryActivity.this,searchlist);
					    search_list.setAdapter(tsa);
					 closeProgressbar();
					 break;
				 case 11:
					 // Retry requested by ChangeStatusThread after its first failure.
					 // changestatusnumber is now 1, so a second failure posts 0.
					 upThread= new Thread(new ChangeStatusThread());
					 upThread.start(); 
					 break;
				 }
			 } catch (Exception e) {
				 FileLog.e(TAG, e.toString());
			}
		}
	};
	
	 
	 /**
	  * Requests the current status of every employee and writes each one to its local row, matched
	  * by gpsid. Message 0 is always sent, so the tree is rebuilt even when the request fails; it
	  * then uses the statuses already stored.
	  */
	 class ChangeStatusThread implements Runnable {
			
			@Override
			public void run() {
	             Message msg=handler.obtainMessage();
	             msg.what = 0;
					try {
						String url = Contant.URL + Contant.PersonnelStatus;
			    		Map<String,String> map = new HashMap<String,String>();
			    		map.put("e_id",spInfo.getLogin_sysid());
			    		map.put("account",spInfo.getLogin_username());
			    		map.put("password",spInfo.getLogin_password());
			    		map.put("token",spInfo.getToken());
			    		String jsonStr = AndroidHttpClient.getContent(url,map);      		
			    		jsonStr=IUtil.chkJsonStr(jsonStr);
			    		JSONArray array = new JSONArray(jsonStr);
			    		if(array.length()>0){
			    			JSONArray data = array.getJSONObject(0).getJSONArray("data");
			    			for(int i=0; i<data.length(); i++) {
								JSONObject obj = data.getJSONObject(i);
								String gpsid ="";
								String status ="";
								// A missing key leaves its value as "", and the update still runs.
								// Example: an entry with a gpsid but no status updates that row
								// with status "".
								try {
									 gpsid = obj.getString("gpsid");
									 status = obj.getString("status");
								} catch (Exception e) {	
									e.printStackTrace();
								}
								
								// A failure on one row is printed and the loop moves on to the
								// next entry.
								try {
									DBUtil.updatePersonalstatus(locationHelper.getWritableDatabase(), status, gpsid);
								} catch (Exception e) {	
									e.printStackTrace();
								}
								
								
			    			}
			    			
			    		}
			    		
					} catch (Exception e) {
						FileLog.e(TAG, "ChangeStatusThread==>"+e.toString());
						// retry the status refresh once after the first failure
						if(changestatusnumber == 0){
							msg.what = 11;
							changestatusnumber++;
						}
					}finally{
						handler.sendMessage(msg);
					}
			}
		}
	    
	 
		/**
		 * Sends the pipe-joined gpsidlist and builds one EmployLocatin per entry in the first
		 * element's "data" array. Every field is read with getString, so an entry missing a key
		 * ends the loop; entries added before it are kept. Message 5 is sent in every case.
		 */
		class GetLocationInforThread implements Runnable {		
			@Override
			public void run() {
				 Message msg=handler.obtainMessage();
	             msg.what = 5;
				try{
					String url = Contant.URL + Contant.PersonnelLocation;
		    		Map<String,String> map = new HashMap<String,String>();
		    		map.put("e_id",spInfo.getLogin_sysid());
		    		map.put("account",spInfo.getLogin_username());
		    		map.put("password",spInfo.getLogin_password());
		    		map.put("token",spInfo.getToken());
		    		map.put("gpsid",gpsidlist);
		    		// Cleared before the request, so a failed request leaves the list empty, not
		    		// holding the previous results.
		    		hasGetLocationlist.clear();
		    		String jsonStr = AndroidHttpClient.getContent(url,map);      		
		    		jsonStr=IUtil.chkJsonStr(jsonStr);
		    		JSONArray array = new JSONArray(jsonStr);
		    		if(array.length()>0){
		    			JSONArray data = array.getJSONObject(0).getJSONArray("data");
		    			for(int i=0; i<data.length(); i++) {
		    				JSONObject obj = data.getJSONObject(i);
		    				EmployLocatin temp = new EmployLocatin();
		    				temp.setLon(obj.getString("lon"));
		    				temp.setLat(obj.getString("lat"));
		    				temp.setLocation(obj.getString("location"));
		    				temp.setStatus(obj.getString("status"));
		    				temp.setBattery(obj.getString("battery"));
		    				temp.setG_id(obj.getString("g_id"));
		    				temp.setDate(obj.getString("date"));
		    				temp.setAccuracy(obj.getString("accuracy"));
		    				temp.setP_name(obj.getString("p_name"));
		    				hasGetLocationlist.add(temp);	         				
		    			}
		    			
		    		}		    		
				}catch (Exception e) {
					FileLog.e(TAG, "GetLocationInforThread==>"+e.toString());				
				}finally{
					handler.sendMessage(msg);
				}
				
			}
		}
	    	
	    /**
	     * Syncs the group and personnel tables in turn. For each, a type "1" request fetches only
	     * the server's update code. If that differs from the stored code, a type "2" request
	     * fetches the full list. A failure anywhere skips the rest, including the personnel sync,
	     * but message 1 is still sent, so the status refresh always follows.
	     */
	    class DataThread implements Runnable {
	
		@Override
		public void run() {
             Message msg=handler.obtainMessage();
             msg.what = 1;
			try {
				String url = Contant.URL + Contant.GROUP_DATA;
	    		Map<String,String> map = new HashMap<String,String>();
	    		map.put("e_id",spInfo.getLogin_sysid());
	    		map.put("account",spInfo.getLogin_username());
	    		map.put("password",spInfo.getLogin_password());
	    		map.put("token",spInfo.getToken());
	    		map.put("type","1");    		
	    		String jsonStr = AndroidHttpClient.getContent(url,map);      		
	    		jsonStr=IUtil.chkJsonStr(jsonStr);
	    		JSONArray array = new JSONArray(jsonStr);
	    		String updatecode = "";
	    		if(array.length()>0){
	    			JSONObject obj = array.getJSONObject(0);
	    			updatecode = obj.getString("updatecode");
	    			
	    		}
	    		
	    		// Matching codes mean the local group table is current, and no list is fetched.
	    		if(spInfo.getGroupupdatecode().equals(updatecode)){
	    			
	    		}else{		
	    			//获取整个部门列表
	    			String listUrl = Contant.URL + Contant.GROUP_DATA;
		    		Map<String,String> listMap = new HashMap<String,String>();
		    		listMap.put("e_id",spInfo.getLogin_sysid());
		    		listMap.put("account",spInfo.getLogin_username());
		    		listMap.put("password",spInfo.getLogin_password());
		    		listMap.put("token",spInfo.getToken());
		    		listMap.put("type","2");
		    		String listJson = AndroidHttpClient.getContent(listUrl,listMap);      		
		    		listJson=IUtil.chkJsonStr(listJson);
		    		JSONArray listArray = new JSONArray(listJson);
		    		if(listArray.length()>0){
		    			JSONObject listObj = listArray.getJSONObject(0);
		    			updatecode = listObj.getString("updatecode");
		    			// An empty code from the full-list request leaves the table untouched. The
		    			// code is still written to the preferences below, whether empty or not.
		    			if(updatecode == null||"".equals(updatecode)){
		    				
		    			}else{
		    				// The old rows are deleted before the new ones are inserted. A missing
		    				// group field stops the insert loop partway, and the preferences write
		    				// is then skipped.
		    				DBUtil.deleteGroupList(locationHelper.getWritableDatabase());
		    				JSONArray data = listObj.getJSONArray("data");
		    				for(int i=0; i<data.length(); i++) {
		    					JSONObject group = data.getJSONObject(i);
		    					String g_id = group.getString("g_id");
		    					String g_name = group.getString("g_name");
		    					String level = group.getString("level");
		    					String parent_id = group.getString("parent_id");
		    					DBUtil.insertGroupList(locationHelper.getWritableDatabase(), g_id, g_name, level, parent_id);
		    				}
		    			}
		    		    // The new code is saved only after the table has been rewritten, so an
		    		    // interrupted rewrite is retried on the next sync.
		    		    IUtil.writeSharedPreference(mContext, "groupupdatecode", updatecode);
		    		}
	    			
	    		}
	    		
	             //获取人员
	             String personnelUrl = Contant.URL + Contant.PersonnelData;
		    		Map<String,String> personnelMap = new HashMap<String,String>();
		    		personnelMap.put("e_id",spInfo.getLogin_sysid());
		    		personnelMap.put("account",spInfo.getLogin_username());
		    		personnelMap.put("password",spInfo.getLogin_password());
		    		personnelMap.put("token",spInfo.getToken());
		    		personnelMap.put("type","1");    		
		    		String personnelJson = AndroidHttpClient.getContent(personnelUrl,personnelMap);      		
		    		personnelJson=IUtil.chkJsonStr(personnelJson);
		    		JSONArray personnelArray= new JSONArray(personnelJson);
		    		String personnelUpdatecode = "";
		    		if(personnelArray.length()>0){
		    			JSONObject obj = personnelArray.getJSONObject(0);
		    			personnelUpdatecode = obj.getString("updatecode");
		    			
		    		}
		    		
		    		// Same update-code comparison as for groups, applied to the personnel table.
		    		if(spInfo.getPersonnelupdatecode().equals(personnelUpdatecode)){
		    			
		    		}else{		
		    			//获取整个人员列表
		    			String listUrl = Contant.URL + Contant.PersonnelData;
			    		Map<String,String> listMap = new HashMap<String,String>();
			    		listMap.put("e_id",spInfo.getLogin_sysid());
			    		listMap.put("account",spInfo.getLogin_username());
			    		listMap.put("password",spInfo.getLogin_password());
			    		listMap.put("token",spInfo.getToken());
			    		listMap.put("type","2");
			    		String listJson = AndroidHttpClient.getContent(listUrl,listMap);      		
			    		listJson=IUtil.chkJsonStr(listJson);
			    		JSONArray listArray = new JSONArray(listJson);
			    		if(listArray.length()>0){
			    			JSONObject listObj = listArray.getJSONObject(0);
			    			personnelUpdatecode = listObj.getString("updatecode");
			    			if(personnelUpdatecode == null||"".equals(personnelUpdatecode)){
			    				
			    			}else{
			    				DBUtil.deletePersonalList(locationHelper.getWritableDatabase());
			    				JSONArray data = listObj.getJSONArray("data");
			    				for(int i=0; i<data.length(); i++) {
			    					JSONObject person = data.getJSONObject(i);
			    					String p_id = "";
			    					String p_name = "";
			    					String phone = "";
			    					String gpsid = "";
			    					String status = "";
			    					String g_id = "";
			    					String g_name = "";
			    					try {
			    						// optString returns "" for a missing key instead of
			    						// throwing, so every person is inserted; absent fields are
			    						// stored as empty strings.
			    						p_id = person.optString("p_id");
			    						p_name = person.optString("p_name");
			    						phone = person.optString("phone");
			    						gpsid = person.optString("gpsid");
			    						g_id = person.optString("g_id");
			    						g_name = person.optString("g_name");
			    						status = person.optString("status");
				                       } catch (Exception e) {	
				                    	  
					                       e.printStackTrace();
				                          }
			    					
			    					DBUtil.insertPersonalList(locationHelper.getWritableDatabase(), p_id, p_name, phone, gpsid, status, g_id, g_name);
			    				}
			    			}
			    		    // The personnel code is saved after the inserts, just as the group
			    		    // code is.
			    		    IUtil.writeSharedPreference(mContext, "personnelupdatecode", personnelUpdatecode);
			    		}
		    			
		    		}
	             
				} catch (Exception e) {
					FileLog.e(TAG, "getpersonalFromServer==>"+e.toString());
				}finally{
					handler.sendMessage(msg);
				}
		}
	}
	  		
}
