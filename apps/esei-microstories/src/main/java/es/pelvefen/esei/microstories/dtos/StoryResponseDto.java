package es.pelvefen.esei.microstories.dtos;

import java.util.Date;

/**
 * A story as readers see it: what its author wrote, plus its id, publication date, author and likes.
 */
public class StoryResponseDto extends StoryCreateDto {
	private static final long serialVersionUID = 1L;

	private Long id;
	private Date publishedAt;
	private String author;
	private int likeCount;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getPublishedAt() {
		return publishedAt;
	}

	public void setPublishedAt(Date publishedAt) {
		this.publishedAt = publishedAt;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
}
