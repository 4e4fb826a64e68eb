package app.snackbar

import J0.l0_2
import J0.m0_2
import J0.r0_2
import J0.x1_2
import O0.L0_2
import O0.l_2
import O0.o_2
import W0.c_2
import a1.i_2

// changed and defaultValue carry the composer's change and default bits, one group per parameter.
fun AppTopAppBar(
    modifier: i_2?,
    containerColor: Long,
    titleRes: Int,
    onBack: () -> Unit,
    navigationIconRes: Int,
    navigationIconDescriptionRes: Int,
    actions: Function3<*, *, *, *>,
    composer: l_2,
    changed: Int,
    defaultValue: Int
) {
    var dirty = changed
    var currentModifier = modifier
    var currentContainerColor = containerColor
    var currentTitleRes = titleRes
    var currentNavigationIconRes = navigationIconRes
    var currentNavigationIconDescriptionRes = navigationIconDescriptionRes
    val restartComposer = composer.p(2086273610)
    val modifierDefault = defaultValue and 1
    if (modifierDefault != 0) {
        // A defaulted modifier is treated as static (bits 6), so it is never compared against the
        // previous value.
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.S(modifier)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        // The color is only compared when the caller supplied it; a defaulted color is always
        // recorded as uncertain (16).
        dirty = dirty or if ((defaultValue and 2) == 0 && restartComposer.j(containerColor)) 32 else 16
    }
    val titleResDefault = defaultValue and 4
    if (titleResDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (restartComposer.i(titleRes)) 256 else 128
    }
    if ((defaultValue and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or if (restartComposer.l(onBack)) 2048 else 1024
    }
    val navigationIconResDefault = defaultValue and 0x10
    if (navigationIconResDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or if (restartComposer.i(navigationIconRes)) 16384 else 8192
    }
    val navigationIconDescriptionResDefault = defaultValue and 0x20
    if (navigationIconDescriptionResDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty = dirty or if (restartComposer.i(navigationIconDescriptionRes)) 131072 else 65536
    }
    if ((defaultValue and 0x40) != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or if (restartComposer.l(actions)) 1048576 else 524288
    }
    // Each parameter has two state bits; 0x92493 keeps the low bit of every group, and a match
    // with 599186 means every argument is known unchanged, so the whole body can be skipped when
    // the composer allows it.
    if ((dirty and 0x92493) == 599186 && restartComposer.s()) {
        restartComposer.y()
    } else {
        restartComposer.o()
        // Bit 0 of changed is set when this call comes back through the restart scope; if the
        // composer is not applying defaults, the values passed in are kept as they are.
        if ((changed and 1) != 0 && !restartComposer.G()) {
            restartComposer.y()
            if ((defaultValue and 2) != 0) {
                // The default container color depends on the composition, so its change bits are
                // cleared rather than claiming a static value.
                dirty = dirty and 0x70.inv()
            }
        } else {
            if (modifierDefault != 0) {
                currentModifier = i_2.a_5
            }
            if ((defaultValue and 2) != 0) {
                // The container color falls back to the theme value read at composition time, so
                // it can differ between compositions.
                currentContainerColor = r0_2.a.a(restartComposer, r0_2.b).n()
                dirty = dirty and 0x70.inv()
            }
            if (titleResDefault != 0) {
                // -1 marks "no title"; the title slot then shows an empty string instead of
                // looking up a resource.
                currentTitleRes = -1
            }
            if (navigationIconResDefault != 0) {
                currentNavigationIconRes = 2131231035
            }
            if (navigationIconDescriptionResDefault != 0) {
                currentNavigationIconDescriptionRes = 2131951644
            }
        }
        restartComposer.R()
        if (o_2.H()) {
            o_2.Q(
                2086273610,
                dirty,
                -1,
                "com.dorvodex.android.features.common.presentation.view.JoraTopAppBar (JoraTopAppBar.kt:26)"
            )
        }
        // Each lambda is wrapped with a fixed key and marked trackable, so the top bar can skip
        // recomposing the title while its captured values stay equal.
        val title = c_2.d(-1422519282, true, { titleComposer: l_2, i: Int ->
            if ((i and 3) == 2 && titleComposer.s()) {
                titleComposer.y()
            } else {
                if (o_2.H()) {
                    o_2.Q(
                        -1422519282,
                        i,
                        -1,
                        "com.dorvodex.android.features.common.presentation.view.JoraTopAppBar.<anonymous> (JoraTopAppBar.kt:31)"
                    )
                }
                // Groups the title lookup so the branch between the empty string and the resource
                // string keeps a stable slot in the composer.
                titleComposer.T(1265053042)
                // The -1 check has to stay before the resource lookup, because -1 is not a valid
                // resource id.
                val string =
                    if (currentTitleRes == -1) "" else B1.g_2.b(
                        currentTitleRes,
                        titleComposer,
                        0
                    )
                titleComposer.I()
                x1_2.b(
                    string,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    titleComposer,
                    0,
                    0,
                    131070
                )
                if (o_2.H()) {
                    o_2.P()
                }
            }
        }, restartComposer, 54)
        val navigationIcon = c_2.d(-895125232, true, { iconComposer: l_2, i: Int ->
            if ((i and 3) == 2 && iconComposer.s()) {
                iconComposer.y()
            } else {
                if (o_2.H()) {
                    o_2.Q(
                        -895125232,
                        i,
                        -1,
                        "com.dorvodex.android.features.common.presentation.view.JoraTopAppBar.<anonymous> (JoraTopAppBar.kt:34)"
                    )
                }
                // 24576 marks the icon content lambda, the fifth argument, as static; the mask 14
                // selects defaults for the three arguments between onBack and the content.
                l0_2.a(
                    onBack,
                    null,
                    false,
                    null,
                    c_2.d(
                        -1008121172,
                        true,
                        { composer2: l_2, i2: Int ->
                            if ((i2 and 3) == 2 && composer2.s()) {
                                composer2.y()
                            } else {
                                if (o_2.H()) {
                                    o_2.Q(
                                        -1008121172,
                                        i2,
                                        -1,
                                        "com.dorvodex.android.features.common.presentation.view.JoraTopAppBar.<anonymous>.<anonymous> (JoraTopAppBar.kt:35)"
                                    )
                                }
                                m0_2.a(
                                    B1.c_2.c(
                                        currentNavigationIconRes,
                                        composer2,
                                        0
                                    ),
                                    B1.g_2.b(
                                        currentNavigationIconDescriptionRes,
                                        composer2,
                                        0
                                    ),
                                    null,
                                    0L,
                                    composer2,
                                    0,
                                    12
                                )
                                if (o_2.H()) {
                                    o_2.P()
                                }
                            }
                        },
                        iconComposer,
                        54
                    ),
                    iconComposer,
                    24576,
                    14
                )
                if (o_2.H()) {
                    o_2.P()
                }
            }
        }, restartComposer, 54)
        // Repacks this function's dirty bits into the callee's layout: the modifier group moves
        // from bits 0-1 to 4-5 (shl 3), actions from bits 18-20 to 9-12 (shr 9), and the color
        // from bits 4-6 to 13-15 (shl 9). 0x186 marks the title and navigation icon lambdas as
        // static.
        J0.g_2.e(
            title,
            currentModifier,
            navigationIcon,
            actions,
            currentContainerColor,
            0L,
            0.0f,
            restartComposer,
            ((dirty shl 3) and 0x70) or 0x186 or ((dirty shr 9) and 0x1c00) or ((dirty shl 9) and 0xe000),
            96
        )
        if (o_2.H()) {
            o_2.P()
        }
    }
    // The scope is null when nothing read during this pass can trigger a recomposition; in that
    // case no restart lambda is registered.
    val scope = restartComposer.w()
    if (scope != null) {
        // The restart lambda captures the resolved current values, not the raw arguments, together
        // with the original changed and defaultValue.
        scope.a { scopeComposer, scopeChanged ->
            AppTopAppBarContent(
                currentModifier,
                currentContainerColor,
                currentTitleRes,
                onBack,
                currentNavigationIconRes,
                currentNavigationIconDescriptionRes,
                actions,
                changed,
                defaultValue,
                scopeComposer as l_2,
                scopeChanged as Int
            )
        }
    }
}

private fun AppTopAppBarContent(
    modifier: i_2?,
    containerColor: Long,
    titleRes: Int,
    onBack: () -> Unit,
    navigationIconRes: Int,
    navigationIconDescriptionRes: Int,
    actions: Function3<*, *, *, *>,
    changed: Int,
    defaultValue: Int,
    composer: l_2,
    updateChanged: Int
) {
    // ORing 1 into changed marks the call as a restart, so resolved defaults are not recomputed on
    // top of the captured values.
    AppTopAppBar(
        modifier,
        containerColor,
        titleRes,
        onBack,
        navigationIconRes,
        navigationIconDescriptionRes,
        actions,
        composer,
        L0_2.a(changed or 1),
        defaultValue
    )
}
