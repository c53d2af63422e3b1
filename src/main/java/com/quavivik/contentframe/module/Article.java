/*
 * Assembles one lesson from its fragment records. The constructor looks up the book name and
 * fragment list in the database. It then fills parallel arrays, indexed by fragment position, with
 * titles, audio paths, header image paths and content parsed from files in the book's resource
 * cache. Each existing content file is opened through AES.readBr and dispatched by fragment type
 * to readText, readExercise, readShuangyu or an LRC parser, or kept as an HTML path. It also
 * writes shared static state: ConstantData.audioNum counts found audio files, and IS_TOPIC_INTACT
 * turns false when any content file is missing.
 */
package com.quavivik.contentframe.module;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.provider.EnvironmentProvider;
import com.quavivik.contentframe.util.AES;
import com.quavivik.contentframe.util.LRCUtils;
import com.quavivik.contentframe.util.SpannableStringUtil;
import com.quavivik.contentframe.util.UserPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 类功能描述：整个课程的主维护对象，课程.
 * 
 */
public class Article implements Serializable {

	/**
	 * Subtitle lines from the last LRC fragment read; null if the lesson has none.
	 */
	public Vector<TimeLrc> lrclists;

	/**
	 * Audio path per fragment index, or null when the file is absent or not .hjmp3.
	 */
	private String[] mp3urls;

	/**
	 * Only text and file fragments get an entry here; other indexes stay null.
	 */
	private StringBuilder[] texts;
	
	
	private  StringBuilder[] shuanyus;

	/**
	 * Exercises from every exam fragment, appended in fragment order into one list.
	 */
	private LinkedList<Exercise> exercises;
	
	private String [] htmlUrls;
	
	private String [] fragmentTitles;
	
	private String [] imageUrls;
	
	private LRCUtils lrcUtils;
	

	public Article(Context context, int bookId, int topicId) throws FileNotFoundException, IOException {
		super();
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context);//直接操作数据库
		String bookName = dbOpenHelper.getBookName(bookId,context);//获取词库的名称
		List<Chapter> fragments = dbOpenHelper.getFragments(bookId, topicId,context);
		// Every array below is sized to this count, so index i refers to fragments.get(i).
		int  fragmentsNum = fragments.size();//不同的碎片数目，需要根据碎片的数目 确定模块的数目
		
		int i;
		
		UserPreference.loadPreference(context);//读取用户配置文件，包括是否自动播放，是否显示翻译，播放模式等
		// These statics are reset on each construction, so the values describe only this lesson.
		ConstantData.audioNum = 0;
		String mp3_path;
		mp3urls = new String[fragmentsNum];

		texts = new StringBuilder[fragmentsNum];
		
		shuanyus = new StringBuilder[fragmentsNum];

		exercises = new LinkedList<Exercise>();
		
		//新增加的碎片出现的时候需要添加
		htmlUrls = new String[fragmentsNum];
		 
		fragmentTitles = new String[fragmentsNum];
		
		imageUrls = new String[fragmentsNum];
		
		File file;
		
		String file_path_root;
		
		ConstantData.IS_TOPIC_INTACT = true;
		String  imagePath = "";//图片
		

		for (i = 0; i < fragmentsNum; i++)
			fragmentTitles[i] = fragments.get(i).getTitle();
		
	
		for (i = 0; i < fragmentsNum; i++) {
			mp3_path = EnvironmentProvider.getResourceCache(context, "hjhearing", bookName)
					+ fragments.get(i).getSound();

			file = new File(mp3_path);
			
			
						
			// Both conditions are needed: an existing file with another extension still yields
			// null.
			if (file.exists()&&mp3_path.endsWith(".hjmp3")) {
				mp3urls[i] = mp3_path;
				ConstantData.audioNum++;
			} else {
				mp3urls[i] = null;
			}
		}
		for (i = 0; i < fragmentsNum; i++) {
			imagePath = EnvironmentProvider.getResourceCache(context, "hjhearing", bookName)
					+ fragments.get(i).getHeaderImg();

			file = new File(imagePath);
			
			
						
			if (file.exists()&&imagePath.endsWith(".jpg")) {
				imageUrls[i] =imagePath;
				
			} else {
				imageUrls[i] = null;	
			}
		}
		for (i = 0; i < fragmentsNum; i++) {//所有的文章读取在这里，也包括了习题
				
			 file_path_root = EnvironmentProvider.getResourceCache(context, "hjhearing", bookName)+ fragments.get(i).getContent();
				
				file = new File(file_path_root);
				
				file.isDirectory();
				
				String fragmentType=fragments.get(i).getType();
				
				BufferedReader br = null;
				//如果文件存在
				if (file.exists()) {
					
					
				    	
					 br = AES.readBr(file_path_root);
					 // A type matching no branch leaves all slots at this index null, though its
					 // reader is still opened and closed.
					 if(TextUtils.equals(fragmentType, ConstantData.FRAGMENT_TYPE_TEXT)||
							 TextUtils.equals(fragmentType, ConstantData.FRAGMENT_TYPE_FILE))//文本的操作
					 {
						 //在这里需要解码文件，读取每行文件，并设置成为章节
						 texts[i] = new StringBuilder("");
						 readText(br, texts[i]);//读取文章
					 }else if(TextUtils.equals(fragmentType,ConstantData.FRAGMENT_TYPE_HTML))
					 {
						 // Only the path is kept; the HTML is not parsed here.
						 htmlUrls[i] = "file:////" +file_path_root;//文件被读取的路径
					 }else if(TextUtils.equals(fragmentType, ConstantData.FRAGMENT_TYPE_EXAM))
					 {
						 readExercise(br);//读取习题
					 }else if(TextUtils.equals(fragmentType, ConstantData.FRAGMENT_TYPE_BILINGUAL))//读取双语
					 {
						 shuanyus[i] = new StringBuilder("");
						 readShuangyu(br,shuanyus[i]);
					 }else if(TextUtils.equals(fragmentType,ConstantData.FRAGMENT_TYPE_LRC))//读取字幕
					 {
						 // A fresh parser is used per LRC fragment and lrclists is replaced each
						 // time, so only the last one's lines remain.
						 lrcUtils = new LRCUtils();
						 lrcUtils.ReadLRC(br);
						 lrclists = lrcUtils.lrclist;
					 }
				}
			  else {
					// A missing file does not stop the loop; later fragments still load.
					ConstantData.IS_TOPIC_INTACT = false;
				}
				
				if (br!=null)
					br.close();
				
				
		}
	}
	
	
	
	public String[] getHtmlUrls() {
		return htmlUrls;
	}
	
	public void setHtmlUrls(String[] htmlUrls) {
		this.htmlUrls = htmlUrls;
	}

	/**
	 * 读取双语文本，原文与译文交替出现，遇到 "*" 行结束.
	 */
	public void readShuangyu(BufferedReader br, StringBuilder textstring) {
		String temp;
		int sentence_number = 1;
		boolean fanyi = true;

		try {

			while (true) {
				temp = br.readLine();
				// A line of just "*" (surrounding spaces ignored) ends the section, as end of file
				// does.
				if ((temp == null) || temp.trim().equals("*"))
				{
					break;
				}
				// Blank lines are skipped without flipping the toggle, so original/translation
				// pairing survives empty lines.
				if (!(temp.trim().equals("")))
				{

					if (fanyi)// 如果是原文
					{
						textstring.append("\n" + temp + "\n");
						sentence_number++;
					}
					else {
						textstring.append("\n" + temp + "\n");
					}
					if (!fanyi)
						fanyi = true;
					else
						fanyi = false;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***************
	 * 读取文本
	 */
	public void readText(BufferedReader br, StringBuilder textstring) {
		try {

			String temp;
			SpannableStringBuilder sp;
			while (true) {
				temp = br.readLine();
				if (temp != null) {
					// Concatenating with "\n" calls toString on the span result, so only its plain
					// characters reach textstring.
					sp = SpannableStringUtil.string2SpanStr(temp);
					textstring.append(sp + "\n");
				} else
					break;
			}

		} catch (Exception e) {
			// Any failure ends reading; lines already appended stay in textstring.
			System.out.println(e.toString());

		}
	}

	// 读取习题的方法
	public void readExercise(BufferedReader br) {
		// Expects four-line blocks: "@question", options separated by '|', a 1-based answer
		// number, then an explanation.
		String temp;

		try {

			while (true) {
				temp = br.readLine();
				if ((temp == null) || temp.trim().equals("*")) {
					break;
				}
				if (temp.trim().length() <= 1|| !temp.startsWith("@")) {
					continue;
				}

				Exercise e = new Exercise(temp.substring(1));
				String optionLine = br.readLine();
				// End of file inside a block drops the partial exercise and stops reading.
				String answerLine = optionLine == null ? null : br.readLine();
				if (answerLine == null)
					break;
				String[] options = optionLine.split("\\|");
				int answer;
				try {
					answer = Integer.parseInt(answerLine.trim());
				} catch (NumberFormatException nfe) {
					// A non-numeric answer drops this question; its option and answer lines are
					// already consumed.
					continue;
				}

				int optionNum = options.length;
				// 正确答案随机放到一个位置，其余选项按原顺序填充
				int correct = (int) (Math.random() * optionNum);
				e.setOptionNum(optionNum);
				e.setOption(options[answer - 1], correct);
				// j walks the original options, skipping the answer's index. Example: options
				// A|B|C, answer 2, correct 0 gives B in slot 0, A in slot 1; then j jumps from 1
				// to 2 and C goes to slot 2.
				int j = 0;
				for (int i = 0; i < optionNum; i++) {
					if (i == correct)
						continue;
					if (j == answer - 1)
						j += 1;
					e.setOption(options[j], i);
					j++;
				}
				// The stored answer is the shuffled slot, not the number read from the file.
				e.setAnswer(correct);
				e.setExplain(br.readLine());
				exercises.add(e);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public String[] getMp3urls() {
		return mp3urls;
	}

	public void setMp3urls(String[] mp3urls) {
		this.mp3urls = mp3urls;
	}
	
	public StringBuilder[] getTexts() {
		return texts;
	}

	public void setTexts(StringBuilder[] texts) {
		this.texts = texts;
	}
	
	public StringBuilder[] getShuanyus() {
		return shuanyus;
	}

	
	public void setShuanyus(StringBuilder[] shuanyus) {
		this.shuanyus = shuanyus;
	}
	
	public Vector<TimeLrc> getLrclists() {
		return lrclists;
	}

	public void setLrclists(Vector<TimeLrc> lrclists) {
		this.lrclists = lrclists;
	}

	public void setExercises(LinkedList<Exercise> exercises) {
		this.exercises = exercises;
	}

	public LinkedList<Exercise> getExercise() {

		return exercises;
	}

	public String[] getFragmentTitles() {
		return fragmentTitles;
	}

	public void setFragmentTitles(String[] fragmentTitles) {
		this.fragmentTitles = fragmentTitles;
	}

	/**
	 * @return the imageUrls
	 */
	public String[] getImageUrls() {
		return imageUrls;
	}

	/**
	 * @param imageUrls the imageUrls to set
	 */
	public void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}

}
