package com.zenviro.bean;

import java.io.Serializable;

/**
 * 文章实体类
 */
public class ArticleInfo implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
	 * removing fields makes previously serialized instances unreadable.
	 */
	private int Articleid;
	private String Articletitle;
	private String articleContent;// 内容
	/**
	 * Articleid and Articlechannel are int here but String in ArticleInfoListBean. Converting
	 * between the two needs parsing, which fails on non-numeric text.
	 */
	private int Articlechannel;
	private String Articlecreatedate;
	private String Articleimg;
	private String ArticleAuthor;
	private String imageLocalPath;//本地图片的地址
    /**
     * Rcount is kept as a string, not a number.
     */
    private String Rcount;
    private String Tag;

    public String getOutline() {
        return Outline;
    }

    public void setOutline(String outline) {
        Outline = outline;
    }

    /**
     * Outline is an ordinary instance field despite being declared after its accessors, so it is
     * serialized like the others.
     */
    private String Outline;

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getRcount() {
        return Rcount;
    }

    public void setRcount(String rcount) {
        Rcount = rcount;
    }


	public String getImageLocalPath() {
        return imageLocalPath;
    }
    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }
	/**
	 * Package-private constructor: only classes in com.zenviro.bean, or reflection, can create
	 * instances.
	 */
	ArticleInfo() {
	}

	/**
	 * @return the articleid
	 */
	public int getArticleid() {
		return Articleid;
	}
	/**
	 * @param articleid the articleid to set
	 */
	public void setArticleid(int articleid) {
		Articleid = articleid;
	}
	/**
	 * @return the articletitle
	 */
	public String getArticletitle() {
		return Articletitle;
	}
	/**
	 * @param articletitle the articletitle to set
	 */
	public void setArticletitle(String articletitle) {
		Articletitle = articletitle;
	}
	/**
	 * @return the articleContent
	 */
	public String getArticleContent() {
		return articleContent;
	}
	/**
	 * @param articleContent the articleContent to set
	 */
	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}
	/**
	 * @return the articlechannel
	 */
	public int getArticlechannel() {
		return Articlechannel;
	}
	/**
	 * @param articlechannel the articlechannel to set
	 */
	public void setArticlechannel(int articlechannel) {
		Articlechannel = articlechannel;
	}
	/**
	 * @return the articlecreatedate
	 */
	public String getArticlecreatedate() {
		return Articlecreatedate;
	}
	/**
	 * @param articlecreatedate the articlecreatedate to set
	 */
	public void setArticlecreatedate(String articlecreatedate) {
		Articlecreatedate = articlecreatedate;
	}
	/**
	 * @return the articleimg
	 */
	public String getArticleimg() {
		return Articleimg;
	}
	/**
	 * @param articleimg the articleimg to set
	 */
	public void setArticleimg(String articleimg) {
		Articleimg = articleimg;
	}

	public String getArticleAuthor() {
		return ArticleAuthor;
	}
	public void setArticleAuthor(String articleAuthor) {
		ArticleAuthor = articleAuthor;
	}

}
