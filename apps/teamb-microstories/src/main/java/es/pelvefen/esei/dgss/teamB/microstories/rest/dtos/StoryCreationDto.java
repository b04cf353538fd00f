package es.pelvefen.esei.dgss.teamB.microstories.rest.dtos;

/**
 * A new story, as a client sends it: its values and whether it is published at once.
 */
public class StoryCreationDto extends StoryUpdateDto {
	private boolean publish;

	public boolean isPublish() {
		return publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}
}
