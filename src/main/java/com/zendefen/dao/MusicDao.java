/*
 * Declares music storage operations: save, update, delete and find by string id, plus list queries
 * by sort order, by URL with paging, or for all records.
 */
package com.zendefen.dao;

import com.zendefen.music.bean.Music;

import java.util.List;

public interface MusicDao {
    void save(Music music);
    void update(Music music);
    void delete(String idString);
    void deleteAll();
    Music findById(String idString);
    List<Music> queryByLocal(int sortBy);
    List<Music> queryMusicList(String url, Integer currentPage, Integer pageSize);
    List<Music> loadAll();
    List<Music> playList(int sortBy);
}
