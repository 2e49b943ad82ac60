// Stand-in for XUI's DialogAction (com.xuexiang.xui.widget.dialog.materialdialog), which no registry here serves: only what this app calls.
package com.xuexiang.xui.widget.dialog.materialdialog

enum class DialogAction { POSITIVE }
