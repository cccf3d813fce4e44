/*
 * Lets a user write a forum post with an optional title and attach photos from the camera or the
 * picture gallery, then sends it. Each picked image goes through MyIo.comp into a cache file in
 * the release image folder, and its bitmap and file path are kept in two parallel lists that feed
 * a Gallery preview and can be pruned in delete mode. Sending runs through a Handler: images
 * upload one at a time on worker threads, the returned picture paths are added to detail as [img]
 * tags, and then the text is posted with the fid from the launching intent. Leaving with nothing
 * entered, posting successfully or confirming the quit dialog deletes the release folder. The
 * lists and the pending capture name survive configuration changes through
 * onRetainNonConfigurationInstance.
 */
package com.jallatix.yiwukan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luoyigo.yiwukan.R;
import com.jallatix.bbs.Blog_theme;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as the click listener for the camera, album and delete buttons; the publish and back
 * buttons get their own anonymous listeners in setUi.
 */
public class BlogPub extends Activity implements OnClickListener,Serializable
{
	
	  EditText blogContentEditText;
	  EditText titleEditText;
	  Button blogPubButton;
	  Handler handler;
	  SharedPreferences sp;
	  ImageButton blogBackButton1;
	  EditText editText;
	  ProgressDialog pd;
	  Gallery gallery;
	  TextView noimagetext;
	  Button cameraButton,albumButton,deleteButton;
	  GalleryAdapter galleryAdapter;
	  TextView title;
	  String newCapturePhotoPath;
	  /**
	   * Codes that end a send. The handler also uses the plain numbers 8 (go on to the next
	   * image), 9 (post the text), 13 (upload threw), 14 (upload starting) and 15 (server rejected
	   * an upload).
	   */
	  final static int BLOG_PUB_OK = 0;
	  final static int BLOG_PUB_ERR = 1;
	  final static int NET_ERR = 2;
	  MyIo io = new MyIo();
	  /**
	   * Delete mode: while true, tapping a gallery item removes it, and the adapter shows a delete
	   * badge on every item.
	   */
	  boolean isdelete = false;
	  /**
	   * replyImageList and replyUriList are parallel, so index i in both names the same image;
	   * each add and remove in this class updates both together.
	   */
	  ArrayList<Bitmap> replyImageList = new ArrayList<Bitmap>();
	  ArrayList<String> replyUriList = new ArrayList<String>();
	  /**
	   * Collects the [img] tags returned by uploads. It is cleared at the start of each send with
	   * images and added after the typed text when message 9 posts.
	   */
	  String detail = "";
	/**
	 * Quit confirmation built in createDialog and shown when the user backs out with unsaved
	 * input.
	 */
	Dialog dialog;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_blog_pub);
	       sp =  this.getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
	       // handler and dialog are created after setUi, which is fine because setUi only reads
	       // them inside click listeners, and those cannot fire before onCreate returns.
	       setUi();
	       setHandler();
	       createDialog();
	    }
	 
	 private void setUi()
	    {
		   
		   
		 // Holds the Bundle returned by onRetainNonConfigurationInstance after a rotation and is
		 // null on a fresh start. The lists are restored only when imageNum is above zero, because
		 // the retain side stores them only when there are images.
		 Bundle b = (Bundle) getLastNonConfigurationInstance();
		 if(b!=null){
			 this.newCapturePhotoPath = b.getString("newCapturePhotoPath");
			 if(b.getInt("imageNum")>0){
				 this.replyUriList = b.getStringArrayList("replyUriList");
				 this.replyImageList = (ArrayList<Bitmap>) b.getSerializable("replyImageList");
			 }
		 }
		   
		   pd = new ProgressDialog(this);
		   pd.setMessage("正在发帖 . . .");
		 
	     titleEditText= (EditText) findViewById(R.id.pub_title_edittext);
	     gallery = (Gallery) findViewById(R.id.blog_pub_gallery);
	     editText = (EditText) findViewById(R.id.pub_message_edittext);
	     noimagetext = (TextView) findViewById(R.id.blog_pub_noimagetext);
	     cameraButton = (Button)findViewById(R.id.blogview_pub_camera_button);
	     albumButton = (Button)findViewById(R.id.blogview_pub_album_button);
	     deleteButton =  (Button) findViewById(R.id.blogview_pub_delete_button);
	     cameraButton.setOnClickListener(this);
	     albumButton.setOnClickListener(this);
	     deleteButton.setOnClickListener(this);
	     galleryAdapter = new GalleryAdapter();
	     gallery.setAdapter(galleryAdapter);
	     // Restored images switch the screen from the placeholder text to the gallery.
	     if(replyImageList.size()>0){//浏览图群组切换
	    	 if(gallery.getVisibility() != View.VISIBLE){
	    		 noimagetext.setVisibility(View.GONE);
	    		 gallery.setVisibility(View.VISIBLE);
	    	 }
	    	 galleryAdapter.notifyDataSetChanged();
	    	 // Selects the second-to-last image when there are at least two, else the only one.
	    	 // With 3 images this selects index 1; with 1 image size-2 is -1, so index 0 is
	    	 // selected.
	    	 if(replyImageList.size()-2>=0){
	    		 gallery.setSelection(replyImageList.size()-2);
	    	 }else{
	    		 gallery.setSelection(replyImageList.size()-1);
	    	 }
	    	
	     }
	     gallery.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Taps do nothing outside delete mode. Removing the last image also leaves
					// delete mode, resets the button label and brings back the placeholder.
					if(isdelete){
						     replyImageList.remove(position);
						     replyUriList.remove(position);
						     if(replyUriList.size()<=0){
						    	 isdelete = false;
						    	 noimagetext.setVisibility(View.VISIBLE);
						    	 gallery.setVisibility(View.INVISIBLE);
						    	 deleteButton.setText("删除");
						     }
						     galleryAdapter.notifyDataSetChanged();
					}
				}
		});
	       blogPubButton =  (Button) findViewById(R.id.top_nav1_search);
	       blogBackButton1 = (ImageButton) findViewById(R.id.top_nav1_back);
	       blogPubButton.setBackgroundResource(R.drawable.blogpubbutton);
	       title = (TextView) findViewById(R.id.top_nav1_title);
	       title.setText("欢迎发帖");
	       blogPubButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending is refused only when both the message text and the image list are empty;
				// the title alone does not count.
				if(editText.getText().toString().trim().equals("")&&replyUriList.size()<=0){
					Toast.makeText(BlogPub.this, "请填写评论内容或图片", Toast.LENGTH_LONG).show();
				}else{
					pd.show();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					// Hides the keyboard with the window token of whichever view has focus.
					imm.hideSoftInputFromWindow(BlogPub.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); 
					// Images go first, and the text is posted only after the last upload (messages
					// 8 then 9). With no images, message 9 is sent at once. Each send gathers its own
					// [img] tags, so a retry after a failure does not post them twice.
					if(replyUriList.size()>0){//上传图片
				     detail = "";
				     upLoadImage(0);
					}else 
						if(!editText.getText().toString().trim().equals("")){//无图片
						Message msg = new Message();
				    	msg.what = 9;
				    	handler.sendMessage(msg);
					}else{
						Toast.makeText(BlogPub.this, "请填写评论内容或图片", Toast.LENGTH_LONG).show();
					}
				}
			}
	       });
	       
	     blogBackButton1.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	
		        	// Same emptiness test as onBackPressed, this time including the title, so
		        	// either back path asks before throwing away input.
		        	if(editText.getText().toString().trim().equals("")&&
		        			replyImageList.size()<=0&&
		        			titleEditText.getText().toString().trim().equals("")){
		        		// Removes the release folder that holds the compressed gallery picks and
		        		// camera captures before closing.
		        		String path = MyIo.SDPATH+"luoyigo/IMAGE_RELEASE";
		                File file = new File(path);
		                MyIo.deleteDirectory(file);
		        		BlogPub.this.finish();
						BlogPub.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		        	}else{
		        		dialog.show();
		        	}
		          
		        }
		      });
	       
	    }
	 private void setHandler()
	    {
		   // The Handler is created on the main thread in onCreate, so handleMessage runs on the
		   // UI thread while the upload and post threads only send it messages.
		   handler = new Handler(){
			public void handleMessage(Message msg){
				// Only an end of the send dismisses the progress dialog; messages 8, 9, 14 and 15
				// come while uploads or the post go on.
				if(msg.what == BLOG_PUB_OK || msg.what == BLOG_PUB_ERR || msg.what == NET_ERR || msg.what == 13){
					pd.dismiss();
				}
				if(msg.what == BLOG_PUB_OK){
				 Toast.makeText(BlogPub.this, "发帖成功", Toast.LENGTH_SHORT).show();
				 Intent intent = new Intent(BlogPub.this,Blog_theme.class);
				 BlogPub.this.setResult(100,intent);
				 String path = MyIo.SDPATH+"luoyigo/IMAGE_RELEASE";
				 File file = new File(path);
				 MyIo.deleteDirectory(file);
				 BlogPub.this.finish();
				 BlogPub.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
				else 
					if(msg.what==BLOG_PUB_ERR){
					Toast.makeText(BlogPub.this, "发帖失败", Toast.LENGTH_SHORT).show();
				}
					else if(msg.what == NET_ERR){
					Toast.makeText(BlogPub.this, "网络服务错误", Toast.LENGTH_SHORT).show();
				}
				else if(msg.what ==8){
					// arg1 is the index of the next image. With 2 images, upload 0 sends arg1=1,
					// so image 1 uploads; that sends arg1=2, which equals the size, so the text is
					// posted.
					int i = msg.arg1;
					if(i<replyUriList.size()){
						upLoadImage(i);
					}else{
						 // If no upload added a tag (missing files or non-200 replies) and there
						 // is no text, nothing is posted. Message 8 is not among the codes that
						 // close the progress dialog above, so it is closed here.
						 if(editText.getText().toString().trim().equals("")&&detail.equals("")){
								pd.dismiss();
								Toast.makeText(BlogPub.this, "请填写评论内容或图片", Toast.LENGTH_LONG).show();
							}else{
						Message msg1 = new Message();
				    	msg1.what = 9;
				    	handler.sendMessage(msg1);
							}
					      }
				}
				else if(msg.what==9){
					// The text is read on the UI thread and captured as finals before the worker
					// thread starts.
					final String titleString = titleEditText.getText().toString().trim();
				    final String blogString = editText.getText().toString().trim()+detail;
					new Thread(new Runnable(){
					@Override
					public void run() {
							
					        Message msg = new Message();
							try {
								String fid = BlogPub.this.getIntent().getStringExtra("fid");
								String pubBlogApiString = MyString.APP_SERVER_PATH+"bbs/login/post.htm";
								List<NameValuePair> valueList = new ArrayList<NameValuePair>();
								// The sub parameter is sent only for a non-empty title.
								if(!titleString.equals("")){
									valueList.add(new BasicNameValuePair("sub",titleString));
								}
								valueList.add(new BasicNameValuePair("fid",fid));
								valueList.add(new BasicNameValuePair("context",blogString));
								// The user is identified by the lowercased MD5 of User.bbsId, plus
								// User.uuid as stored.
								valueList.add(new BasicNameValuePair("uid",Md5.md5(User.bbsId).toLowerCase()));
								valueList.add(new BasicNameValuePair("uuid",User.uuid));
								valueList.add(new BasicNameValuePair("appcate","1"));
								// HttpPost blocks on the network, so this runs off the UI thread.
								String pubRes = MyIo.HttpPost(pubBlogApiString, valueList);
								Log.i("pubRes", pubRes);
								JSONObject jsObject = new JSONObject(pubRes);
								// A reply that mentions the sessionId parameter triggers
								// User.autoLogin and is reported as a failure, so the user has to
								// send again.
								if(jsObject.toString().indexOf("sessionId参数")>=0){
									User.autoLogin(BlogPub.this);
									handler.sendEmptyMessage(BLOG_PUB_ERR);
								}
								else{
								// Success only when errrorCode reads as the text null, which is
								// what getString gives for a JSON null. A reply without that key
								// throws and ends in NET_ERR.
								if(jsObject.getString("errrorCode").equals("null")){
									msg.what = BLOG_PUB_OK;
								}else{
									msg.what = BLOG_PUB_ERR;
								}
								handler.sendMessage(msg);
							  }
							}
							catch(Exception e){
								e.printStackTrace();
							 Message msgMessage = new Message();
						msgMessage.what = NET_ERR;
							  handler.sendMessage(msgMessage);
							}
						}
					}).start();
				}else if(msg.what==13){//网络错误
					Toast.makeText(BlogPub.this, "网络服务错误,请检查网络连接状态", Toast.LENGTH_SHORT).show();
				}else if(msg.what==14){//正在上传用msg.arg1
					Toast.makeText(BlogPub.this, "正在上传第"+msg.arg1+"张图片", Toast.LENGTH_LONG).show();
				}
				else if(msg.what==15){//上传失败
					Toast.makeText(BlogPub.this, "第"+msg.arg1+"张图片上传失败", Toast.LENGTH_LONG).show();
				}
				super.handleMessage(msg);
		 }
}; 
 }
	 /**
	  * Same check and cleanup as the back arrow in setUi, so the system back key behaves the same
	  * way.
	  */
	 @Override
	    public void onBackPressed() {
	        // 内容为空时直接返回，否则弹出确认框
	    	
	    	if(editText.getText().toString().trim().equals("")&&
	        			replyImageList.size()<=0&&
	        			titleEditText.getText().toString().trim().equals("")){
	    		String path = MyIo.SDPATH+"luoyigo/IMAGE_RELEASE";
	            File file = new File(path);
	            MyIo.deleteDirectory(file);
	    		BlogPub.this.finish();
				BlogPub.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	        	}else{
	        		dialog.show();
	        	}
	    }
	    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blogview_pub_camera_button:
			 // Without camera permission it asks for it with request code 1 and does not open the
			 // camera.
			 int result = ContextCompat.checkSelfPermission(BlogPub.this, Manifest.permission.CAMERA);
			 if (result == PackageManager.PERMISSION_GRANTED) {
			     if(!MyIo.isFileExist("luoyigo/IMAGE_RELEASE")){
				       MyIo.creatSDDir("luoyigo/IMAGE_RELEASE");
			     }
			     Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					//判断存储卡是否可以用，可用进行存储
					String state = Environment.getExternalStorageState();
					if	 (state.equals(Environment.MEDIA_MOUNTED))
					{    
						// The capture file name is a timestamp plus a fixed suffix. It is kept in
						// a field so that the request code 3 result can find the file, and it is
						// retained across rotation. If storage is not mounted, no EXTRA_OUTPUT is
						// set but the camera still starts.
						newCapturePhotoPath = System.currentTimeMillis()+"urilist.cache";
					
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,        
						Uri.fromFile(new File(Environment.getExternalStorageDirectory()+File.separator+"luoyigo/IMAGE_RELEASE"+File.separator, 
						newCapturePhotoPath)));      
						}
						// Request code 3 is handled by the camera branch of onActivityResult.
						startActivityForResult(intentFromCapture, 3);
			 }
			 else{
				 ActivityCompat.requestPermissions(BlogPub.this,new String[]{Manifest.permission.CAMERA},1);
			 }
			break;
		case R.id.blogview_pub_album_button:
			if(!MyIo.isFileExist("luoyigo/IMAGE_RELEASE")){
				MyIo.creatSDDir("luoyigo/IMAGE_RELEASE");
				
		     }
		     Intent intent = new Intent(Intent.ACTION_PICK);   
					intent.setType("image/*");
			// Request code 2 is handled by the gallery branch of onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.blogview_pub_delete_button:
			// With no images the button only resets the mode and the placeholder; otherwise it
			// flips delete mode and switches its label between delete and done.
			if(replyUriList.size()<=0){
				isdelete = false;
				deleteButton.setText("删除");
				 noimagetext.setVisibility(View.VISIBLE);
		    	 gallery.setVisibility(View.INVISIBLE);
			}else{
			if(isdelete){
				isdelete = false;
				deleteButton.setText("删除");
			}else{
				isdelete = true;
				deleteButton.setText("完成");
			}
			}
			// Redraws the items so that the delete badges follow isdelete.
			galleryAdapter.notifyDataSetChanged();
			break;
			
		}
	}

	     /**
	      * Shows replyImageList in the Gallery, reusing convertView when it is given. The badge
	      * gets no listener here; removal goes through the gallery's item click listener.
	      */
	     class GalleryAdapter extends BaseAdapter
			{

			 @Override
			public int getCount() {
			 return replyImageList.size();
			}

			@Override
			public Object getItem(int position) {
			 return replyImageList.get(position);
			}

			@Override
			public long getItemId(int position) {
			 return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			     if(convertView == null)
			     {
			    	 convertView = getLayoutInflater().inflate(R.layout.reply_item_gallery, null);
			     }
			     ImageView imageView =(ImageView) convertView.findViewById(R.id.reply_gallery_image);
			     final ImageView deleteView = (ImageView) convertView.findViewById(R.id.reply_gallery_image_delete);
			     if(isdelete){
			    	deleteView.setVisibility(View.VISIBLE);
			     }else{
			    	deleteView.setVisibility(View.INVISIBLE); 
			     }
			     BitmapDrawable bd = new BitmapDrawable(replyImageList.get(position));
			     imageView.setBackgroundDrawable(bd);
			     return convertView;

			 }
			}
     /**
      * num must be below replyUriList.size(). The callers check this before calling, or the get
      * throws.
      */
     void upLoadImage(int num){
    	 final int i = num;
    	 File file = new File(replyUriList.get(i));
		 // A cache file that has disappeared is skipped without notice by moving straight on to
		 // the next index.
		 if(!file.exists()){
			Message msg = new Message();
			msg.what = 8;
			msg.arg1 = i + 1;
			handler.sendMessage(msg);
		 }else{
			 Message msg = new Message();
			 // arg1 is 1-based for display, so the first image is announced as number 1.
			 msg.what = 14;
			 msg.arg1= i+1;
			 handler.sendMessage(msg);
			 new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						String end = "\r\n";
						// The body is laid out as --boundary, the disposition header, a blank
						// line, the raw file bytes, CRLF, then --boundary-- to close it.
						String boundary = "****";
						String twoHyphens = "--";
						URL url = new URL("http://upload.picture-host.example/upload/UploadServlet?fourpages=1");
						HttpURLConnection  con = (HttpURLConnection) url.openConnection();
						con.setDoInput(true);
						con.setDoOutput(true);
						con.setUseCaches(false);
						con.setRequestMethod("POST");
						con.setRequestProperty("Connection", "Keep-Alive");
						con.setRequestProperty("Charset", "UTF-8");
						// 以multipart表单上传图片
						con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
						 DataOutputStream ds = new DataOutputStream(con.getOutputStream());
						 ds.writeBytes(twoHyphens + boundary + end);
						 ds.writeBytes("Content-Disposition: form-data; name=\"a\";filename=\"sss.jpg\"" + end);
						 ds.writeBytes(end);  
						FileInputStream fStream = new FileInputStream(replyUriList.get(i));
						int bufferSize = 1024;
						byte[] buffer = new byte[bufferSize];
						int length = -1;
						while((length = fStream.read(buffer)) != -1)
						{
						    ds.write(buffer, 0, length);
						}
						ds.writeBytes(end);
						ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
						fStream.close();
						ds.flush();
						// getInputStream completes the request and reads the reply byte by byte,
						// turning each byte into a char.
						InputStream is = con.getInputStream();
						int ch;
						StringBuffer b =new StringBuffer();
						while( ( ch = is.read() ) != -1 ){
							b.append( (char)ch );
						}
						ds.close();
						// 去掉返回内容外层的script跳转，取出其中的JSON
						String upUrl =b.toString().replace("<script language=\"javascript\" type=\"text/javascript\">window.location.href='null?obj=", "").replace("'</script>", "");
						JSONObject json = new JSONObject(upUrl);
						// pic4 is read before the status check. A reply that is not JSON throws
						// and ends the whole send through message 13.
						String pic4 = json.getString("pic4");
						// On 200 the picture path is added as an [img] tag; otherwise message 15
						// reports that image and the chain goes on with the next one anyway.
						if(con.getResponseCode() == 200 ){
							detail += "[img]"+MyString.toSelecctImagPath(pic4)+"[/img]";
						}else{
							Message msg = new Message();
							msg.what = 15;
							msg.arg1= i+1;
							handler.sendMessage(msg);
						}
						  // Sent after both a success and a message 15, so one rejected image
						  // never stops the rest.
						  Message msg = new Message();
						  msg.what = 8;
						  msg.arg1 = i + 1;
						  handler.sendMessage(msg);
					
						
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = 13;
						handler.sendMessage(msg);
						Log.i("Err",e.toString());
					}
	
				}}).start();
		 }
     
    	  
     }
  
 @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if(requestCode==2){//图库
			if(resultCode==RESULT_OK)   
				{  //取得图片的URI  
					// The picked content URI is queried for its orientation column, read as a
					// rotation in degrees; a missing or empty value means 0.
					Uri uri = data.getData();
					Cursor cursor =this.getContentResolver().query(uri, null, null, null, null);  
					cursor.moveToFirst();
					String orientation =cursor.getString(cursor.getColumnIndex("orientation")); 
					int angle = 0;
					if(orientation!=null&&!"".equals(orientation)){
					angle = Integer.parseInt(orientation);
					}
					try {
					// Column 1 of the row is used as the source file path given to MyIo.comp.
					String srcpath =cursor.getString(1);
					cursor.close();
					// The destination name is the timestamp plus urilist, URL-encoded, with a
					// .cache extension, in the release folder.
					String pathString= MyIo.getSDPATH()+"luoyigo/IMAGE_RELEASE/"+URLEncoder.encode(System.currentTimeMillis()+"urilist")+".cache";
					if(!MyIo.isFileExist("luoyigo/IMAGE_RELEASE")){
						MyIo.creatSDDir("luoyigo/IMAGE_RELEASE");
					}
					 // The returned bitmap is shown in the preview, and pathString is the file
					 // upLoadImage sends later. Any exception from here on shows the not-found
					 // toast and adds nothing.
					 Bitmap bitmap = MyIo.comp(pathString,srcpath,angle);
				     replyImageList.add(bitmap);
					 replyUriList.add(pathString);
					 if(gallery.getVisibility() != View.VISIBLE){
			    		 noimagetext.setVisibility(View.GONE);
			    		 gallery.setVisibility(View.VISIBLE);
			    	 }
					 galleryAdapter.notifyDataSetChanged();
					 if(replyImageList.size()-2>=0){
			    		 gallery.setSelection(replyImageList.size()-2);
			    	 }else{
			    		 gallery.setSelection(replyImageList.size()-1);
			    	 }	
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(BlogPub.this,"未找到对应图片",Toast.LENGTH_LONG).show();
					}
				}else
				{
					Toast.makeText(BlogPub.this,"未找到对应图片",Toast.LENGTH_LONG).show();
				}
		}else if(requestCode==3){//相机
				if(resultCode==RESULT_OK)
				{
					if(!MyIo.isFileExist("luoyigo/IMAGE_RELEASE")){
						MyIo.creatSDDir("luoyigo/IMAGE_RELEASE");
					}
					Log.e("newpath", newCapturePhotoPath+"1111111111");
					int angle = 0;
					try {
						// Turns the capture's EXIF orientation into 90, 180 or 270 degrees; any
						// other tag, or an IOException reading it, leaves 0.
						ExifInterface exif = new ExifInterface(Environment.getExternalStorageDirectory()+"/luoyigo/IMAGE_RELEASE/"+newCapturePhotoPath);
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						switch (orientation) {
							case ExifInterface.ORIENTATION_ROTATE_90:
								angle =  90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								angle = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								angle = 270;
								break;
							default:
								break;
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					String state = Environment.getExternalStorageState();
					if	 (state.equals(Environment.MEDIA_MOUNTED))
			           {    
						 File tempFile = new File(Environment.getExternalStorageDirectory()+"/luoyigo/IMAGE_RELEASE/"+newCapturePhotoPath);
						 // The same capture path is given as both arguments to MyIo.comp.
						 Bitmap bitmap = MyIo.comp(Environment.getExternalStorageDirectory()+"/luoyigo/IMAGE_RELEASE/"+newCapturePhotoPath, tempFile.getAbsolutePath(),angle);
						 // A null bitmap adds nothing and shows the not-found toast, so the two
						 // lists stay in step.
						 if(bitmap!=null){
					     replyImageList.add(bitmap);
						 replyUriList.add(Environment.getExternalStorageDirectory()+"/luoyigo/IMAGE_RELEASE/"+newCapturePhotoPath);
						 if(gallery.getVisibility() != View.VISIBLE){
				    		 noimagetext.setVisibility(View.GONE);
				    		 gallery.setVisibility(View.VISIBLE);
				    	 }
						 galleryAdapter.notifyDataSetChanged();
						 if(replyImageList.size()-2>=0){
				    		 gallery.setSelection(replyImageList.size()-2);
				    	 }else{
				    		 gallery.setSelection(replyImageList.size()-1);
				    	 }
						}else{
							Toast.makeText(BlogPub.this,"未找到对应图片",Toast.LENGTH_LONG).show();
						}
			           }		
					
				}else
				{
					Toast.makeText(BlogPub.this,"未找到对应图片",Toast.LENGTH_LONG).show();
				}
			
		}
	   
	super.onActivityResult(requestCode, resultCode, data);
  }
 
/**
 * Cancel only closes the dialog; confirm closes it, deletes the release folder and finishes the
 * activity with the slide-out animation.
 */
public void createDialog(){
 dialog = new Dialog(this,R.style.dialog);
 LayoutInflater inflater =(LayoutInflater) BlogPub.this.getSystemService(LAYOUT_INFLATER_SERVICE);
 View v = inflater.inflate(R.layout.quit_dialog, null);
 dialog.setContentView(v);
 dialog.setCanceledOnTouchOutside(true);
 Button cancelbutton = (Button) v.findViewById(R.id.cancelbutton);
 Button surebutton = (Button) v.findViewById(R.id.surebutton);
 cancelbutton.setOnClickListener(new OnClickListener(){

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
	}
 });
 surebutton.setOnClickListener(new OnClickListener(){

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		String path = MyIo.SDPATH+"luoyigo/IMAGE_RELEASE";
        File file = new File(path);
        MyIo.deleteDirectory(file);
		BlogPub.this.finish();
		BlogPub.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		
	}
 });
}
@Override
public Object onRetainNonConfigurationInstance() {
	// imageNum lets setUi tell whether the lists were stored, since they are put in the Bundle
	// only when there are images; the capture name is stored every time.
	Bundle b = new Bundle();
	if(this.replyUriList.size()>0){
		 b.putStringArrayList("replyUriList", replyUriList);	
		 b.putSerializable("replyImageList", replyImageList);
	}
	b.putString("newCapturePhotoPath", newCapturePhotoPath);
	b.putInt("imageNum", replyUriList.size());
	return b;
}
}
