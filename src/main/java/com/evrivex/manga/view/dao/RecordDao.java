package com.evrivex.manga.view.dao;

import java.util.List;

/**
 * @ClassName: RecordDao
 * @Description: Dao 统一管理类
 */
public interface RecordDao<T> {

    /**
     * 写入到数据库
     */
    int insert(T bean);

    /**
     * 从数据库查
     *
     * @param selection     查询条件
     * @param selectionArgs 查询条件上的占位符的实际参数
     * @param orderBy       排序（需要排序写上，不需要就填null）
     */
    List<T> query(String selection, String[] selectionArgs, String orderBy);

    /**
     * 从数据库删除
     */
    void deleteById(int ID);

}
