package io.gravitee.el;

import io.reactivex.rxjava3.core.Maybe;

import org.springframework.expression.EvaluationContext;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.ParserContext;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * Stand-in for the gateway's template engine, handing on to Spring's expression language: each
 * {...} part is evaluated, text outside braces comes back as it is, and a null result is empty.
 */
public class TemplateEngine {

    private static final ExpressionParser PARSER = new SpelExpressionParser();
    private static final ParserContext TEMPLATE = new TemplateParserContext("{", "}");

    private final EvaluationContext evaluationContext = new StandardEvaluationContext();

    public <T> Maybe<T> eval(String template, Class<T> type) {
        return Maybe.fromCallable(() -> PARSER.parseExpression(template, TEMPLATE).getValue(evaluationContext, type));
    }
}
