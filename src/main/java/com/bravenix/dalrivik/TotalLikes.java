/*
 * Pairs a multipart item id with a like count in a mutable bean whose three boxed fields stay null
 * unless a constructor or setter fills them.
 */
package com.bravenix.dalrivik;

public class TotalLikes {

    private Long id;
    private Long MultipartItemId;
    /**
     * Boxed Integer, so callers that unbox it for arithmetic must check for null first.
     */
    private Integer LikesCount;

    public TotalLikes() {
    }

    public TotalLikes(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument as given; a null or negative count is accepted.
     */
    public TotalLikes(Long id, Long MultipartItemId, Integer LikesCount) {
        this.id = id;
        this.MultipartItemId = MultipartItemId;
        this.LikesCount = LikesCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMultipartItemId() {
        return MultipartItemId;
    }

    public void setMultipartItemId(Long MultipartItemId) {
        this.MultipartItemId = MultipartItemId;
    }

    public Integer getLikesCount() {
        return LikesCount;
    }

    public void setLikesCount(Integer LikesCount) {
        this.LikesCount = LikesCount;
    }

}
