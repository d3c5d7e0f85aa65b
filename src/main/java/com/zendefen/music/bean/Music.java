/*
 * Song record used both as a database row and as a Parcelable passed between components. Fields
 * with @Column map to snake_case column names, and the fields marked @Transient hold player state.
 * compareTo puts later enqueue times first. equals and hashCode depend only on musicId, so two
 * objects with the same id are equal, and songs with different ids can still tie in ordering.
 * writeToParcel and CREATOR must handle the same fields in the same order.
 */
package com.zendefen.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendefen.persistence.Column;
import com.zendefen.persistence.Transient;

/**
 * 音乐PO，对应表 music。排序按入队时间，最新的在前；equals/hashCode 按 musicId。
 */
public class Music implements Parcelable, Comparable<Music> {

	@Column(name = "type_id")
	private String typeId;
	@Column(name = "music_id")
	private String musicId;
	private String name;
	private String url;
	private Double size;
	private Double time;
	private int local;// 1 已下载
	private int play;// 1 在播放列表中
	private String path;// 本地文件
	@Column(name = "download_count")
	private int downloadCount;
	private int praise;
	private Double price;
	private String depict;
	private int download;// 1 已缓存
	@Column(name = "enqueue_time")
	private long enqueueTime;

	// 以下不入库
	@Transient
	private int index;// 队列位置
	@Transient
	private int playing;// 1 正在播放
	@Transient
	private int seekBarMax;// 时长 ms
	@Transient
	private String totalTime;// mm:ss

	public Music() {
	}

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSize(Double size) {
		this.size = size;
	}

	public void setTime(Double time) {
		this.time = time;
	}

	public void setLocal(int local) {
		this.local = local;
	}

	public void setPlay(int play) {
		this.play = play;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getDepict() {
		return depict;
	}

	public void setDepict(String depict) {
		this.depict = depict;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	public void setEnqueueTime(long enqueueTime) {
		this.enqueueTime = enqueueTime;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns the int flag, 1 while this track is playing, rather than a boolean.
	 */
	public int isPlaying() {
		return playing;
	}

	public void setPlaying(int playing) {
		this.playing = playing;
	}

	public int getSeekBarMax() {
		return seekBarMax;
	}

	public void setSeekBarMax(int seekBarMax) {
		this.seekBarMax = seekBarMax;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * 入队时间大的排前面
	 */
	@Override
	public int compareTo(Music another) {
		// Sorts in descending order of enqueueTime: 200 compared with 100 returns -1, so the 200
		// entry sorts first; equal times return 0, even for different songs.
		if (enqueueTime != another.enqueueTime) {
			return enqueueTime > another.enqueueTime ? -1 : 1;
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Music)) {
			return false;
		}
		String id = ((Music) o).musicId;
		// Two songs that both lack an id count as equal.
		return musicId == null ? id == null : musicId.equals(id);
	}

	@Override
	public int hashCode() {
		// Matches equals: 0 for a null id, so equal songs always share a hash.
		return musicId == null ? 0 : musicId.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeId);
		dest.writeString(musicId);
		dest.writeString(name);
		dest.writeString(url);
		// The boxed Doubles go through writeValue, so a null size, time or price survives the
		// round trip.
		dest.writeValue(size);
		dest.writeValue(time);
		dest.writeInt(local);
		dest.writeInt(play);
		dest.writeString(path);
		dest.writeInt(downloadCount);
		dest.writeInt(praise);
		dest.writeValue(price);
		dest.writeString(depict);
		dest.writeInt(download);
		dest.writeLong(enqueueTime);
		// The transient player fields are parcelled as well, so queue position, playing flag,
		// duration and display time survive being passed between components.
		dest.writeInt(index);
		dest.writeInt(playing);
		dest.writeInt(seekBarMax);
		dest.writeString(totalTime);
	}

	public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {

		@Override
		public Music createFromParcel(Parcel in) {
			Music m = new Music();
			m.typeId = in.readString();
			m.musicId = in.readString();
			m.name = in.readString();
			m.url = in.readString();
			// The order here must mirror writeToParcel exactly; one swapped pair would misread
			// every field that follows.
			m.size = (Double) in.readValue(Double.class.getClassLoader());
			m.time = (Double) in.readValue(Double.class.getClassLoader());
			m.local = in.readInt();
			m.play = in.readInt();
			m.path = in.readString();
			m.downloadCount = in.readInt();
			m.praise = in.readInt();
			m.price = (Double) in.readValue(Double.class.getClassLoader());
			m.depict = in.readString();
			m.download = in.readInt();
			m.enqueueTime = in.readLong();
			m.index = in.readInt();
			m.playing = in.readInt();
			m.seekBarMax = in.readInt();
			m.totalTime = in.readString();
			return m;
		}

		@Override
		public Music[] newArray(int size) {
			return new Music[size];
		}
	};
}
