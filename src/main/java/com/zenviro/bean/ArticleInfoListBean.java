/*
 * Holds one article list entry: the article fields plus a price, an original price and a bought
 * flag, every one a String with a plain getter and setter. ArticleInfo keeps the ID and channel as
 * ints, so code copying between the two classes must convert them.
 */
package com.zenviro.bean;

public class ArticleInfoListBean {
    private String Articleid;
    private String Articletitle;
    private String articleContent;// 内容
    private String Articlechannel; //频道ID
    private String Articlecreatedate;
    private String Articleimg;
    private String ArticleAuthor;
    /**
     * Price and OriginalPrice are both text. Comparing them needs parsing first, and a null or
     * non-numeric value makes Double.parseDouble throw.
     */
    private String Price;
    private String OriginalPrice;
    /**
     * IsBuy is a String, not a boolean, so checks must compare text and allow for null.
     */
    private String IsBuy;

    public String getArticleid() {
        return Articleid;
    }

    public void setArticleid(String articleid) {
        Articleid = articleid;
    }

    public String getArticletitle() {
        return Articletitle;
    }

    public void setArticletitle(String articletitle) {
        Articletitle = articletitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticlechannel() {
        return Articlechannel;
    }

    public void setArticlechannel(String articlechannel) {
        Articlechannel = articlechannel;
    }

    public String getArticlecreatedate() {
        return Articlecreatedate;
    }

    public void setArticlecreatedate(String articlecreatedate) {
        Articlecreatedate = articlecreatedate;
    }

    public String getArticleimg() {
        return Articleimg;
    }

    public void setArticleimg(String articleimg) {
        Articleimg = articleimg;
    }

    public String getArticleAuthor() {
        return ArticleAuthor;
    }

    public void setArticleAuthor(String articleAuthor) {
        ArticleAuthor = articleAuthor;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public String getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(String isBuy) {
        IsBuy = isBuy;
    }
}
