/*
 * Row type for the TBL_CACHED table, where each annotated field maps to the named column alongside
 * the fields BaseTO supplies, and all seven are kept as strings. The getters and setters only read
 * and write the fields, with no parsing or checks. moduleType is the grouping value that
 * CacheManager filters on when it deletes or lists rows.
 */
package com.evrivex.manga.view.business.cache.to;

import com.evrivex.manga.view.core.db.table.annotation.Column;
import com.evrivex.manga.view.core.db.table.annotation.Table;
import com.evrivex.manga.view.business.base.to.BaseTO;

@Table(name = "TBL_CACHED")
public class CacheTO extends BaseTO {

   /**
    * Every column here is a String, so any numeric meaning must be parsed by the caller.
    */
   @Column(name = "LASTED_UPDATED_CHAPTER_POSITION")
   private String lastedUpdatedChapterPosition;

   @Column(name = "LASTED_UPDATED_CHAPTER")
   private String lastedUpdatedChapter;

   @Column(name = "VIEWS")
   private String views;

   @Column(name = "STATUS")
   private String status;

   @Column(name = "POSITION")
   private String position;

   /**
    * The column name must match the MODULE_TYPE=? selection that CacheManager uses.
    */
   @Column(name = "MODULE_TYPE")
   private String moduleType;

   @Column(name = "FICTION_CONTENT")
   private String fictionContent;

   public String getLastedUpdatedChapterPosition() {
      return lastedUpdatedChapterPosition;
   }

   public void setLastedUpdatedChapterPosition(String lastedUpdatedChapterPosition) {
      this.lastedUpdatedChapterPosition = lastedUpdatedChapterPosition;
   }

   public String getLastedUpdatedChapter() {
      return lastedUpdatedChapter;
   }

   public void setLastedUpdatedChapter(String lastedUpdatedChapter) {
      this.lastedUpdatedChapter = lastedUpdatedChapter;
   }

   public String getViews() {
      return views;
   }

   public void setViews(String views) {
      this.views = views;
   }

   public String getStatus() {
      return status;
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public String getPosition() {
      return position;
   }

   public void setPosition(String position) {
      this.position = position;
   }

   public String getFictionContent() {
      return fictionContent;
   }

   public void setFictionContent(String fictionContent) {
      this.fictionContent = fictionContent;
   }

   public String getModuleType() {
      return moduleType;
   }

   public void setModuleType(String moduleType) {
      this.moduleType = moduleType;
   }
}
