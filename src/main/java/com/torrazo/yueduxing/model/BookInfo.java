/*
 * Holds a book's author, name and cover as strings, with one getter and setter per field; values
 * are stored as given, unchecked, and start null.
 */
package com.torrazo.yueduxing.model;

public class BookInfo {
    private String author;
    private String name;
    private String cover;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
