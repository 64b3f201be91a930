/*
 * Holds the settings for parsing a PDF as one mutable object: whether to extract images and where
 * to save them, whether to detect tables, whether to verify paragraphs, and a page count for
 * pre-heating. Three static factories return preset combinations, and any setting can be changed
 * afterwards through the setters. equals and hashCode both use all five fields, so two option
 * objects with the same settings count as equal.
 */
package com.garnedor.idp.docparse.utils;

import com.garnedor.idp.docparse.old.pdfparser.arrange.MarkPdf;
import com.garnedor.idp.docparse.old.pdfparser.core.BirdViewerBak;

public class PdfParseOptions {
   private boolean extractImages = false;
   private String imageSavePath;
   private boolean detectTables = true;
   private boolean verifyParagraphs = true;
   /**
    * Defaults to 20, and setPreHeatPages stores any int unchanged, including zero or negative
    * values.
    */
   private int preHeatPages = 20;

   /**
    * A fresh instance has images off, a null save path, table detection and paragraph verification
    * on, and 20 pre-heat pages.
    */
   public static PdfParseOptions defaultOptions() {
      return new PdfParseOptions();
   }

   /**
    * Only images and tables are set here; verifyParagraphs stays true and preHeatPages stays 20
    * from the field defaults, and the path is stored as given, even null.
    */
   public static PdfParseOptions fullParse(String imageSavePath) {
      PdfParseOptions options = new PdfParseOptions();
      options.setExtractImages(true);
      options.setDetectTables(true);
      options.setImageSavePath(imageSavePath);
      return options;
   }

   /**
    * The save path stays null and paragraph verification stays on, so only images and tables
    * differ from the defaults.
    */
   public static PdfParseOptions textOnly() {
      PdfParseOptions options = new PdfParseOptions();
      options.setExtractImages(false);
      options.setDetectTables(false);
      return options;
   }

   public PdfParseOptions() {
   }

   public boolean isExtractImages() {
      return this.extractImages;
   }

   public void setExtractImages(boolean extractImages) {
      this.extractImages = extractImages;
   }

   public String getImageSavePath() {
      return this.imageSavePath;
   }

   public void setImageSavePath(String imageSavePath) {
      this.imageSavePath = imageSavePath;
   }

   public boolean isDetectTables() {
      return this.detectTables;
   }

   public void setDetectTables(boolean detectTables) {
      this.detectTables = detectTables;
   }

   public boolean isVerifyParagraphs() {
      return this.verifyParagraphs;
   }

   public void setVerifyParagraphs(boolean verifyParagraphs) {
      this.verifyParagraphs = verifyParagraphs;
   }

   public int getPreHeatPages() {
      return this.preHeatPages;
   }

   public void setPreHeatPages(int preHeatPages) {
      this.preHeatPages = preHeatPages;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (!(o instanceof PdfParseOptions)) {
         return false;
      }
      PdfParseOptions other = (PdfParseOptions) o;
      // A subclass that overrides canEqual can refuse equality, so a.equals(b) and b.equals(a)
      // agree.
      if (!other.canEqual(this)) {
         return false;
      }
      if (this.isExtractImages() != other.isExtractImages()) {
         return false;
      }
      if (this.isDetectTables() != other.isDetectTables()) {
         return false;
      }
      if (this.isVerifyParagraphs() != other.isVerifyParagraphs()) {
         return false;
      }
      if (this.getPreHeatPages() != other.getPreHeatPages()) {
         return false;
      }
      String thisImageSavePath = this.getImageSavePath();
      String otherImageSavePath = other.getImageSavePath();
      // Two null paths count as equal, and a null path never equals a non-null one.
      if (thisImageSavePath == null ? otherImageSavePath != null : !thisImageSavePath.equals(otherImageSavePath)) {
         return false;
      }
      return true;
   }

   protected boolean canEqual(Object other) {
      return other instanceof PdfParseOptions;
   }

   @Override
   public int hashCode() {
      int result = 1;
      // Booleans map to 79 or 97 and a null path to 43; for the default options the value goes
      // 156, 9283, 547776, 32318804, then 1906809479, and larger inputs wrap on int overflow.
      result = result * 59 + (this.isExtractImages() ? 79 : 97);
      result = result * 59 + (this.isDetectTables() ? 79 : 97);
      result = result * 59 + (this.isVerifyParagraphs() ? 79 : 97);
      result = result * 59 + this.getPreHeatPages();
      String imageSavePath = this.getImageSavePath();
      result = result * 59 + (imageSavePath == null ? 43 : imageSavePath.hashCode());
      return result;
   }

   // Field labels are decoded at runtime from encoded strings.
   @Override
   public String toString() {
      // Values are appended in field order, each after a label call, and a null save path prints
      // as "null".
      return MarkPdf.throw_("") + this.isExtractImages() + BirdViewerBak.catch_("") + this.getImageSavePath() + MarkPdf.throw_("") + this.isDetectTables() + BirdViewerBak.catch_("") + this.isVerifyParagraphs() + MarkPdf.throw_("") + this.getPreHeatPages() + BirdViewerBak.catch_("");
   }
}
