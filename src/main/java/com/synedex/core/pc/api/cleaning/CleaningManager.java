/*
 * Trims and HTML-escapes every String that Spring binds from a request, for all controllers,
 * because the binder is registered in controller advice.
 */
package com.synedex.core.pc.api.cleaning;

import java.beans.PropertyEditorSupport;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.util.HtmlUtils;

@ControllerAdvice
public class CleaningManager {
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        binder.registerCustomEditor(String.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String text) {
                // Null stays null, and trimming comes before escaping, so ' <b>x</b> ' becomes
                // '&lt;b&gt;x&lt;/b&gt;'.
                setValue(text == null ? null : HtmlUtils.htmlEscape(text.trim()));
            }
        });
    }
}
