/*
 * JSF validator for the add-story form that picks its check from the id of the component being
 * validated. Title and text must not be empty, and the title has a limit of 255 characters. The
 * genre check reads the value of the sibling "text-field" and applies a length limit for each
 * genre. The subtopic check compares its value with the sibling "topic-select". Any failure raises
 * one error message, and ids not listed pass without a check.
 */
package es.pelvefen.esei.dgss.teamB.microstories.jsf.controllers.validators;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * A validator for the form of adding a Story
 */
@FacesValidator(value="addFormValidator")
public class AddFormValidator implements Validator {

	@Override
	public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
		
		String textMessage = "";
		boolean hasAnError = false;
		// Ids not listed in the cases fall through with hasAnError still false, so they always
		// pass.
		switch(component.getId()) {
		case "title-field":
			// Checks emptiness before length, so an empty title gets the empty message.
			if(value.toString().isEmpty()) {
				textMessage = "The title cannot be empty.";
				hasAnError = true;
			} else if(value.toString().length() > 255) {
				textMessage = "The title cannot exceed 255 characters.";
				hasAnError = true;
			}
			break;
		case "text-field":
			if(value.toString().isEmpty()) {
				textMessage = "The text cannot be empty.";
				hasAnError = true;
			}
			break;
		case "genre-select":
			if(value == null) {
				textMessage = "The genre cannot be empty.";
				hasAnError = true;
			} else {
				// Looks up the sibling text component, so this check depends on the text value
				// that component holds at this moment.
				UIInput inputText = (UIInput) component.findComponent("text-field");
				
				//Check the story text length
				String textField = "";
				Object textValue = inputText.getValue();
				// A null text counts as empty with length 0, so it passes every genre limit.
				if (textValue != null) {
					textField = textValue.toString();
				}
				// Limits are STORY 1000, POETRY 500 and NANOSTORY 150, matched against the genre's
				// string form; for example, POETRY with 600 characters fails with "...cannot
				// exceed 500 characters. And you have 600".
				if(value.toString().equals("STORY") && (textField.length() > 1000)) {
					textMessage = "The text of the Story genre cannot exceed 1,000 characters. And you have " + textField.length();
					hasAnError = true;
				}
				if(value.toString().equals("POETRY") && (textField.length() > 500)) {
					textMessage = "The text of the Poetry genre cannot exceed 500 characters. And you have " + textField.length();
					hasAnError = true;
				}
				if(value.toString().equals("NANOSTORY") && (textField.length() > 150)) {
					textMessage = "The text of the Nanostory genre cannot exceed 150 characters. And you have " + textField.length();
					hasAnError = true;
				}
			}
			break;
		case "topic-select":
			if(value == null) {
				textMessage = "The topic cannot be empty.";
				hasAnError = true;
			}
			break;
		case "subtopic-select":
			//Check if the topic and the subtopic are not the same
			UIInput inputTopic = (UIInput) component.findComponent("topic-select");
			Object topicValue = inputTopic.getValue();
			// With no topic chosen, topicField is null and the equals test below is false, so no
			// error is raised.
			String topicField = topicValue != null ? topicValue.toString() : null;
			// A null subtopic is accepted; it fails only when it equals the chosen topic.
			if(value != null && value.toString().equals(topicField)) {
				textMessage = "The subtopic and the topic cannot be the same.";
				hasAnError = true;
			}
			break;
		}
		if (hasAnError) {
			// The summary is the same for every field, and the detail carries the specific
			// message.
			FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error in a form field", textMessage);
			throw new ValidatorException(message);
		}
	}
	
}
