/*
 * Sudden-death quiz screen, with everything inherited unchanged from BaseQuizActivity.
 */
package milelor.commonquizlibrary.Activities.GameModes;

import milelor.commonquizlibrary.Activities.BaseQuizActivity;

public class BaseSuddenDeathActivity extends BaseQuizActivity {
}
