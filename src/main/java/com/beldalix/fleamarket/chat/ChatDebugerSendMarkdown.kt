/*
 * Builds one chat message whose content is a long Markdown sample and mounts it into the current
 * chat session through GlobalMsgModel. The function runs as an extension on ChatDebuger and takes
 * both the activity and chatModel from it. The steps run in a fixed order: set the content type
 * code, fill the markdown text, attach the content to the MessageDO, and only then mount it. Each
 * call creates fresh MessageDO, MessageContent and MessageContentMarkdown objects, so calls share
 * no state beyond what mountMessage keeps.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentMarkdown
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * This must be called where chatModel.sessionId already holds a decimal string that fits in a
 * Long. For example, "12345" mounts into session 12345L. A value such as "abc" makes toLong throw
 * NumberFormatException, and nothing is mounted. Because the mount call is the last step, a
 * failure there leaves no partial message behind. Building the content needs no session, so all
 * the objects are created before the session id is read. Callers must be in a coroutine, because
 * this is a suspend function.
 */
suspend fun ChatDebuger.sendMarkdown(result: Any?): Unit {
    // region # Markdown消息
    val mdo = MessageDO()
    // MARKDOWN goes with the markdown field set below. The string is raw Markdown source and is
    // not rendered here.
    val mc = MessageContent().also { mc ->
        mc.contentType = MsgContentTypeEnum.MARKDOWN.contentTypeCode

        // The text is a single concatenation of string literals. Each \n becomes a line break,
        // each \t a tab and each \" a plain quote, so the Markdown blank lines, indented code
        // blocks and tab-indented JavaScript all come from these escapes. Dollar signs such as
        // $1600, $12, $1 and "$ npm" stay literal because a $ followed by a digit or a space
        // starts no Kotlin template. A $ put directly before a letter would become a template.
        // Each ``` fence opens and closes in pairs. The text ends with "----" and no trailing
        // newline.
        mc.markdown = MessageContentMarkdown().also { mcm ->
            mcm.text = "### Features\n\n" +
                    "- Support Standard Markdown / CommonMark and GFM(GitHub Flavored Markdown);\n" +
                    "- Full-featured: Real-time Preview, Image (cross-domain) upload, Preformatted text/Code blocks/Tables insert, Code fold, Search replace, Read only, Themes, Multi-languages, L18n, HTML entities, Code syntax highlighting...;\n" +
                    "- Markdown Extras : Support ToC (Table of Contents), Emoji, Task lists, @Links...;\n" +
                    "- Compatible with all major browsers (IE8+), compatible Zepto.js and iPad;\n" +
                    "- Support identification, interpretation, fliter of the HTML tags;\n" +
                    "- Support TeX (LaTeX expressions, Based on KaTeX), Flowchart and Sequence Diagram of Markdown extended syntax;\n" +
                    "- Support AMD/CMD (Require.js & Sea.js) Module Loader, and Custom/define editor plugins;\n\n" +
                    "# Editor.md\n\n" +
                    "![](https://pandao.github.io/editor.md/images/logos/editormd-logo-180x180.png)\n\n" +
                    "![](https://img.shields.io/github/stars/pandao/editor.md.svg) ![](https://img.shields.io/github/forks/pandao/editor.md.svg) ![](https://img.shields.io/github/tag/pandao/editor.md.svg) ![](https://img.shields.io/github/release/pandao/editor.md.svg) ![](https://img.shields.io/github/issues/pandao/editor.md.svg) ![](https://img.shields.io/bower/v/editor.md.svg)\n\n" +
                    "\n" +
                    "**Table of Contents**\n\n" +
                    "[TOCM]\n\n" +
                    "[TOC]\n\n" +
                    "#H1 header\n" +
                    "##H2 header\n" +
                    "###H3 header\n\n\n" +
                    "##Headers (Underline)\n\n" +
                    "H1 Header (Underline)\n=============\n\n" +
                    "H2 Header (Underline)\n-------------\n\n" +
                    "###Characters\n                \n----\n\n" +
                    "~~Strikethrough~~ <s>Strikethrough (when enable html tag decode.)</s>\n" +
                    "*Italic*      _Italic_\n" +
                    "**Emphasis**  __Emphasis__\n" +
                    "***Emphasis Italic*** ___Emphasis Italic___\n\n" +
                    "Superscript: X<sub>2</sub>，Subscript: O<sup>2</sup>\n\n" +
                    "**Abbreviation(link HTML abbr tag)**\n\n" +
                    "The <abbr title=\"Hyper Text Markup Language\">HTML</abbr> specification is maintained by the <abbr title=\"World Wide Web Consortium\">W3C</abbr>.\n\n" +
                    "###Blockquotes\n\n" +
                    "> Blockquotes\n\n" +
                    "Paragraphs and Line Breaks\n                    \n" +
                    "> \"Blockquotes Blockquotes\", [Link](http://localhost/)。\n\n" +
                    "###Links\n\n" +
                    "[Links](http://localhost/)\n\n" +
                    "[Links with title](http://localhost/ \"link title\")\n\n" +
                    "`<link>` : <https://github.com>\n\n" +
                    "[Reference link][id/name] \n\n" +
                    "[id/name]: http://link-url/\n\n" +
                    "GFM a-tail link @pandao\n\n" +
                    "###Code Blocks (multi-language) & highlighting\n\n" +
                    "####Inline code\n\n" +
                    "`$ npm install marked`\n\n" +
                    "####Code Blocks (Indented style)\n\n" +
                    "Indented 4 spaces, like `<pre>` (Preformatted Text).\n\n" +
                    "    <?php\n        echo \"Hello world!\";\n    ?>\n    \n" +
                    "Code Blocks (Preformatted text):\n\n" +
                    "    | First Header  | Second Header |\n    | ------------- | ------------- |\n    | Content Cell  | Content Cell  |\n    | Content Cell  | Content Cell  |\n\n" +
                    "####Javascript　\n\n" +
                    "```javascript\n" +
                    "function test(){\n" +
                    "\tconsole.log(\"Hello world!\");\n" +
                    "}\n \n" +
                    "(function(){\n" +
                    "    var box = function(){\n" +
                    "        return box.fn.init();\n" +
                    "    };\n\n" +
                    "    box.prototype = box.fn = {\n" +
                    "        init : function(){\n" +
                    "            console.log('box.init()');\n\n" +
                    "\t\t\treturn this;\n" +
                    "        },\n\n" +
                    "\t\tadd : function(str){\n" +
                    "\t\t\talert(\"add\", str);\n\n" +
                    "\t\t\treturn this;\n" +
                    "\t\t},\n\n" +
                    "\t\tremove : function(str){\n" +
                    "\t\t\talert(\"remove\", str);\n\n" +
                    "\t\t\treturn this;\n" +
                    "\t\t}\n" +
                    "    };\n    \n" +
                    "    box.fn.init.prototype = box.fn;\n    \n" +
                    "    window.box =box;\n" +
                    "})();\n\n" +
                    "var testBox = box();\ntestBox.add(\"jQuery\").remove(\"jQuery\");\n" +
                    "```\n\n" +
                    "####HTML code\n\n" +
                    "```html\n" +
                    "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "    <head>\n" +
                    "        <mate charest=\"utf-8\" />\n" +
                    "        <title>Hello world!</title>\n" +
                    "    </head>\n" +
                    "    <body>\n" +
                    "        <h1>Hello world!</h1>\n" +
                    "    </body>\n" +
                    "</html>\n" +
                    "```\n\n" +
                    "###Images\n\n" +
                    "Image:\n\n" +
                    "![](https://pandao.github.io/editor.md/examples/images/4.jpg)\n\n" +
                    "> Follow your heart.\n\n" +
                    "![](https://pandao.github.io/editor.md/examples/images/8.jpg)\n\n" +
                    "> 图为：厦门白城沙滩 Xiamen\n\n" +
                    "图片加链接 (Image + Link)：\n\n" +
                    "[![](https://pandao.github.io/editor.md/examples/images/7.jpg)](https://pandao.github.io/editor.md/examples/images/7.jpg \"李健首张专辑《似水流年》封面\")\n\n" +
                    "> 图为：李健首张专辑《似水流年》封面\n                \n----\n\n" +
                    "###Lists\n\n" +
                    "####Unordered list (-)\n\n" +
                    "- Item A\n" +
                    "- Item B\n" +
                    "- Item C\n     \n" +
                    "####Unordered list (*)\n\n" +
                    "* Item A\n" +
                    "* Item B\n" +
                    "* Item C\n\n" +
                    "####Unordered list (plus sign and nested)\n                \n" +
                    "+ Item A\n" +
                    "+ Item B\n" +
                    "    + Item B 1\n" +
                    "    + Item B 2\n" +
                    "    + Item B 3\n" +
                    "+ Item C\n" +
                    "    * Item C 1\n" +
                    "    * Item C 2\n" +
                    "    * Item C 3\n\n" +
                    "####Ordered list\n                \n" +
                    "1. Item A\n" +
                    "2. Item B\n" +
                    "3. Item C\n                \n----\n                    \n" +
                    "###Tables\n                    \n" +
                    "First Header  | Second Header\n" +
                    "------------- | -------------\n" +
                    "Content Cell  | Content Cell\n" +
                    "Content Cell  | Content Cell \n\n" +
                    "| First Header  | Second Header |\n" +
                    "| ------------- | ------------- |\n" +
                    "| Content Cell  | Content Cell  |\n" +
                    "| Content Cell  | Content Cell  |\n\n" +
                    "| Function name | Description                    |\n" +
                    "| ------------- | ------------------------------ |\n" +
                    "| `help()`      | Display the help window.       |\n" +
                    "| `destroy()`   | **Destroy your computer!**     |\n\n" +
                    "| Item      | Value |\n" +
                    "| --------- | -----:|\n" +
                    "| Computer  | $1600 |\n" +
                    "| Phone     |   $12 |\n" +
                    "| Pipe      |    $1 |\n\n" +
                    "| Left-Aligned  | Center Aligned  | Right Aligned |\n" +
                    "| :------------ |:---------------:| -----:|\n" +
                    "| col 3 is      | some wordy text | $1600 |\n" +
                    "| col 2 is      | centered        |   $12 |\n" +
                    "| zebra stripes | are neat        |    $1 |\n                \n----"
        }
    }
    // The content is attached to mdo only once the markdown text is complete, so mountMessage
    // receives a fully filled message. No sender id is set here, unlike the double-button card
    // senders that set senderId, so every other MessageDO field keeps whatever value MessageDO()
    // gives it.
    mdo.content = mc

    // The session id must be non-null, or the !! throws NullPointerException. The whole sample
    // travels as the single markdown text field of this one message.
    GlobalMsgModel.mountMessage(activity, mdo, chatModel.sessionId.value!!.toLong())
    // endregion
}
