package app.base;

import app.support.AbstractProvider;

/**
 * プロバイダ基底クラス
 */
public abstract class BaseProvider extends AbstractProvider
{
}
