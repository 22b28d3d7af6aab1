/*
 * Shows the faces of a static, ordered name-to-drawable map in a seven-column grid and reports the
 * name of the face tapped. Each view copies the keys into a list when it is built, and both the
 * adapter and the click handler index that list, so a grid position and the key it reports always
 * match.
 */
package com.ixridex.tinystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixridex.tinystudy.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The face panel of the composers: a grid of the faces, reporting the picked face's key to an
 * EmojiSelectListener. In text a face is written as [key].
 */
public class TSFaceView extends GridView implements AdapterView.OnItemClickListener {

	/** 表情名称 -> 图片资源id */
	public static Map faceMap = new LinkedHashMap();

	static {
		// LinkedHashMap keeps insertion order, so faces appear in the order they are put here; the
		// eight faces fill one row of seven plus one face on a second row.
		faceMap.put("微笑", R.drawable.ts_face_smile);
		faceMap.put("大笑", R.drawable.ts_face_laugh);
		faceMap.put("哭", R.drawable.ts_face_cry);
		faceMap.put("生气", R.drawable.ts_face_angry);
		faceMap.put("惊讶", R.drawable.ts_face_surprise);
		faceMap.put("害羞", R.drawable.ts_face_shy);
		faceMap.put("赞", R.drawable.ts_face_good);
		faceMap.put("OK", R.drawable.ts_face_ok);
	}

	/**
	 * Taken once per view, so faces added to faceMap later do not appear in views already built.
	 */
	private final List keys = new ArrayList(faceMap.keySet());

	private EmojiSelectListener listener;

	public TSFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setAdapter(new FaceAdapter());
		setOnItemClickListener(this);
	}

	public void setEmojiSelectListener(EmojiSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (listener != null) {
			// position indexes keys, the same list the adapter draws from.
			listener.onEmojiSelected((String) keys.get(position));
		}
	}

	private final class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return keys.size();
		}

		@Override
		public Object getItem(int position) {
			return keys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused and only gets a new image and a new description.
			ImageView face = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
			// The map value is a drawable resource id, unboxed from Integer here.
			face.setImageResource((Integer) faceMap.get(keys.get(position)));
			face.setContentDescription((String) keys.get(position));
			return face;
		}
	}
}
